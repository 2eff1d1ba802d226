/*
 * Receives the WeChat SDK's callback after a payment: onCreate registers the app and passes the
 * launching intent to handleIntent, which calls back onReq or onResp on this activity. A
 * successful payment shows a toast, posts a MessagePay event on the default EventBus and closes; a
 * cancel shows a toast and closes.
 */
package cn.telnolix.smt.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import cn.telnolix.smt.base.event.MessagePay;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	private IWXAPI api;
	private String TAG = "WXPayEntryActivity";
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

		api = WXAPIFactory.createWXAPI(this, "WECHAT_APP_ID_PLACEHOLDER", false);
		api.registerApp("WECHAT_APP_ID_PLACEHOLDER");
        api.handleIntent(getIntent(), this);
    }

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// Responses of any other type, and the error codes with empty cases, leave the activity
		// open and show no message.
		if(resp.getType()== 5){//微信支付的回调
			int code = resp.errCode;
			switch (code){
				case BaseResp.ErrCode.ERR_COMM:
					break;
				case BaseResp.ErrCode.ERR_AUTH_DENIED:
					break;
				case BaseResp.ErrCode.ERR_OK: {
					// The toast, event post and finish run as one step on the UI thread.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(WXPayEntryActivity.this, "支付成功", Toast.LENGTH_SHORT)
									.show();
							MessagePay messagepay = new MessagePay();
							EventBus.getDefault().post(messagepay);
							finish();
						}
					});
					break;
				}
				case BaseResp.ErrCode.ERR_USER_CANCEL:
					Toast.makeText(WXPayEntryActivity.this,"取消支付", Toast.LENGTH_SHORT).show();
					finish();
					break;
				case BaseResp.ErrCode.ERR_SENT_FAILED:
					break;
				case BaseResp.ErrCode.ERR_UNSUPPORT:
					break;
				case BaseResp.ErrCode.ERR_BAN:
					break;
			}
		}
	}
	/**
	 * Toasts the extInfo of an app-extension message; null messages, null media objects and other
	 * media types are ignored.
	 */
	public void onShowMessageFromWXReq(WXMediaMessage msg) {
		if (msg != null&&msg.mediaObject!=null&&(msg.mediaObject instanceof WXAppExtendObject)) {
			WXAppExtendObject obj = (WXAppExtendObject)msg.mediaObject;
			Toast.makeText(this, obj.extInfo, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
}

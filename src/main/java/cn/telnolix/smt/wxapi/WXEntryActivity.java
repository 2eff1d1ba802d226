/*
 * Handles responses coming back from the WeChat SDK through the Umeng callback activity. A
 * successful share posts a Messageshare event on the default EventBus and closes, while cancel and
 * unknown codes show a toast and close.
 */
package cn.telnolix.smt.wxapi;

import android.widget.Toast;

import cn.telnolix.smt.base.event.Messageshare;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信分享  项目包名+.wxapi.WXEntryActivity
 */
public class WXEntryActivity extends WXCallbackActivity {
    @Override
    public void onResp(BaseResp resp) {
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                //发送被拒绝
                finish();
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                //发送取消
                Toast.makeText(this, "取消", Toast.LENGTH_SHORT).show();
                finish();
                break;
            case BaseResp.ErrCode.ERR_OK:
                // Only type 2 is taken as a share; any other successful type is cast to
                // SendAuth.Resp to read its code, and the activity is not finished on that path.
                if (resp.getType() == 2) {
                    //分享
                    Messageshare messageshare = new Messageshare();
                    EventBus.getDefault().post(messageshare);
                    finish();
                } else {
                    //授权
                    String code = ((SendAuth.Resp) resp).code;
                }
                break;
            default:
                //发送返回
                Toast.makeText(this, "取消", Toast.LENGTH_SHORT).show();
                finish();
                break;
        }
    }
}

/*
 * Third step of a shop-certification flow: it shows the settle-in date of an order passed in by
 * the caller, and lets the user pay for that order or cancel the certification. Payment is started
 * through the shared ZfUtil instance, and this screen only learns the result from a MessagePay
 * event delivered on the main thread, which then opens ShopFourActivity. Cancelling goes through a
 * confirmation popup and then a network call that, on an ok response, returns to RzActivity. Both
 * exits post MessagePay2 so other listeners can react before this screen finishes.
 */
package cn.telnolix.smt.project.activity.w_activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.OnNoDoubleClickListener;
import cn.telnolix.smt.base.event.MessagePay;
import cn.telnolix.smt.base.event.MessagePay2;
import cn.telnolix.smt.base.utils.DialogUtils;
import cn.telnolix.smt.network.HttpFactory;
import cn.telnolix.smt.network.netapi.JsonData;
import cn.telnolix.smt.network.netutils.HttpObserver;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultListener;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultSub;
import cn.telnolix.smt.project.bean.OrderInfoDTO;
import cn.telnolix.smt.utils.PopDelete1;
import cn.telnolix.smt.utils.ToastUtil;
import cn.telnolix.smt.utils.ZfUtil;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShopThreeActivity extends BaseActivity {

    private ImageView serch;
    ImageView img_back_kefu;


    /**
     * Set once in initView and later handed to payment, so every action on this screen needs it.
     */
    OrderInfoDTO orderInfo;

    private TextView tvOk,rztime,titlename;
    private ImageView wxpayimg;

    ZfUtil instance= ZfUtil.getInstance();

    private CheckBox cbItemNeed;

    @Override
    public void initView() {
        rztime=findViewById(R.id.rztime);
        titlename=findViewById(R.id.titlename);
        img_back_kefu=findViewById(R.id.img_back_kefu);
        serch=findViewById(R.id.serch);
        wxpayimg=findViewById(R.id.wxpayimg);
        cbItemNeed=findViewById(R.id.cb_item_need);
        tvFh=findViewById(R.id.tv_fh);
        tvOk=findViewById(R.id.tv_ok);

       // The launching intent must carry a serializable OrderInfoDTO under the key "bean", because
       // the next line reads from it directly.
       orderInfo= (OrderInfoDTO) getIntent().getSerializableExtra("bean");

       // The empty-string prefix turns whatever the date value is into text for the label.
       rztime.setText(""+orderInfo.getSettlein_date());
    }

    private TextView tvFh;

    @Override
    public void doBusiness(Bundle savedInstanceState) {

        img_back_kefu.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                finish();
            }
        });


        tvFh.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // Only a confirmation in the popup's setData callback cancels; its setData1
                // callback does nothing, so the user stays here.
                PopDelete1 delete= new PopDelete1(ShopThreeActivity.this,0);
                delete.settitle("确定要取消吗?","取消认证后需要重新填写认证信息。");
                delete.show(tvFh);

                delete.setOnItmClick(new PopDelete1.OnItmClick() {
                    @Override
                    public void setData() {
                        httpCertify();
                    }

                    @Override
                    public void setData1() {

                    }
                });
            }
        });

        tvOk.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                submit();
            }
        });
    }


    public void submit() {

        // No result is returned here; completion reaches this screen only as the MessagePay event
        // handled below.
        instance.wxzfMethod(orderInfo);

    }


    // Payment finished: notify other screens, then show the pending-review note
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessagePay event) {
        // Other screens are notified before the dialog shows, so they hear of the payment even if
        // the user never taps OK.
        MessagePay2 event1 = new MessagePay2();
        EventBus.getDefault().post(event1);
        DialogUtils.showNote(this, "支付成功！", " 提交成功,请耐心等待审核", new DialogUtils.OnOkListener() {
            @Override
            public void onOkListener(boolean isOk) {

                Intent intent = new Intent(ShopThreeActivity.this, ShopFourActivity.class);
                // The date is read from the label before finish so the next screen can show the
                // same value.
                intent.putExtra("time", rztime.getText().toString());
                startActivity(intent);
                finish();
            }
        });
    }

    private void httpCertify() {
        // The request uses the no-loading scheduler, so this screen shows and hides its own
        // progress on each path.
        showProgress();
        Map<String, String> map = new HashMap<>();
        HttpFactory.getHttpApi().cancelAuthShop(map).compose(HttpObserver.schedulersNoLoading()).as(HttpObserver.life(ShopThreeActivity.this)).subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                hideProgress();
                JsonData data = new JsonData(result);
                // If the response is not ok, the progress is hidden but nothing else happens and
                // the user stays on this screen.
                if (data.isOk()) {

                    MessagePay2 event = new MessagePay2();
                    EventBus.getDefault().post(event);
                    startActivityNormal(RzActivity.class, null);
                    finish();
                }
            }

            @Override
            public void onFault(String errorMsg) {
                hideProgress();
                ToastUtil.showShort(errorMsg);
            }
        }));
    }



	@Override
	public int initLayout() {
		return R.layout.activity_shop_three;
	}



    /**
     * Left empty, so returning to this screen triggers no refresh.
     */
    @Override
	public void onBackRefresh() {

	}

}

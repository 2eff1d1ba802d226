/*
 * Shows a pay screen for an order passed in as a serialized OrderInfoDTO under the "bean" extra,
 * and the submit button hands that object to ZfUtil.wxzfMethod. Success arrives as a MessagePay
 * event. The handler posts MessagePay2 and shows a confirmation dialog, and acknowledging the
 * dialog closes the screen.
 */
package cn.telnolix.smt.project.activity.w_activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.OnNoDoubleClickListener;
import cn.telnolix.smt.base.event.MessagePay;
import cn.telnolix.smt.base.event.MessagePay2;
import cn.telnolix.smt.base.utils.DialogUtils;
import cn.telnolix.smt.project.bean.OrderInfoDTO;
import cn.telnolix.smt.utils.ZfUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PayRzActivity extends cn.telnolix.smt.base.BaseActivity {
    Button bt_tj;
    TextView moeny;
    ZfUtil instance = ZfUtil.getInstance();


    private ImageView imgBack;
    OrderInfoDTO orderInfo;
    @Override
    public void initView() {
        moeny=findViewById(R.id.moeny);
        bt_tj=findViewById(R.id.bt_tj);
        imgBack=findViewById(R.id.img_back_zhaq);
      }

    @Override
    public int initLayout() {
        return R.layout.activity_payrz;
    }

    @Override
    public void doBusiness(Bundle savedInstanceState) {
          // The order is read in doBusiness, after initView. submit passes on whatever was stored,
          // which is null when the extra is missing.
          orderInfo = (OrderInfoDTO) getIntent().getSerializableExtra("bean");
        imgBack.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });
        bt_tj.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                submit();
            }
        });


     }

    public void submit(){
        instance.wxzfMethod(orderInfo);
    }

    @Override
    public void onBackRefresh() {

    }

    /**
     * Runs on the main thread because it shows a dialog. MessagePay2 is posted before the dialog
     * opens, so its subscribers are told even if the user never taps OK.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessagePay messageEvent) {
        MessagePay2 pay2 = new MessagePay2();
        EventBus.getDefault().post(pay2);
        DialogUtils.showNote(PayRzActivity.this, "支付成功！", " 提交成功,请耐心等待审核", new DialogUtils.OnOkListener() {
            @Override
            public void onOkListener(boolean isOK) {
                finish();
            }
        });

    }
}

/*
 * Runs the checkout screen for one order. It reads the order id and an amount in hundredths from
 * the launching intent, shows the amount, and fetches order details to run a 30-minute payment
 * countdown from the order's creation time. The user picks balance (type 1) or WeChat (type 2) and
 * presses the pay button. Balance goes through a pay-password check in Yzzf before getDate submits
 * the order. WeChat goes straight to getDate, whose reply is handed to ZfUtil, and completion
 * comes back as a MessagePay event; both successful paths open OrderTabActivity, post MessagePay1
 * and close this screen.
 */
package cn.telnolix.smt.project.activity.w_activity;

import okhttp3.ResponseBody;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.AccountManager;
import cn.telnolix.smt.base.OnNoDoubleClickListener;
import cn.telnolix.smt.base.event.MessagePay;
import cn.telnolix.smt.base.event.MessagePay1;
import cn.telnolix.smt.base.status.StatusView;
import cn.telnolix.smt.network.HttpFactory;
import cn.telnolix.smt.network.netapi.JsonData;
import cn.telnolix.smt.network.netutils.HttpObserver;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultListener;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultSub;
import cn.telnolix.smt.project.bean.OrderBean;
import cn.telnolix.smt.project.bean.OrderDtailBean;
import cn.telnolix.smt.utils.DateUtils;
import cn.telnolix.smt.utils.PayWindowUtlis;
import cn.telnolix.smt.utils.PopDelete1;
import cn.telnolix.smt.utils.TimeUtlis;
import cn.telnolix.smt.utils.ToastUtil;
import cn.telnolix.smt.utils.ZfUtil;

import com.google.gson.Gson;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PayActivity extends BaseActivity {


    TextView time,btnbc;
    TextView pricetxt;
    String orderid;


    String zprice;
    /**
     * Always gives at least one integer digit and exactly two decimals, so 19.9 is shown as
     * "19.90".
     */
    DecimalFormat df=new DecimalFormat("#0.00");

    /**
     * Filled from the PayOrder reply on the WeChat path of getDate.
     */
    String out_trade_no="";

    /**
     * Created only while the order is still inside its payment window. onDestroy cancels it so
     * ticks stop updating views once the screen is gone.
     */
    CountDownTimer timer;

    PayWindowUtlis payWindowUtlis=new PayWindowUtlis();

    ZfUtil instance = ZfUtil.getInstance();

    private ImageView imgBackZhaq;
    private RelativeLayout rlZfb;
    private ImageView imZfb,ckWx;
    private RelativeLayout rlYue;
    private ImageView imYue,ckYe;
    private StatusView sta;
    private LinearLayout title;
    /**
     * Stays 0 until one of the two rows is tapped, and the pay button refuses to go on while it is
     * 0.
     */
    int type;//支付类型 1余额支付 2 微信
    @Override
    public void initView() throws Exception {
        pricetxt=findViewById(R.id.pricetxt);
        time=findViewById(R.id.time);
        btnbc=findViewById(R.id.btnbc);
        sta=findViewById(R.id.sta);
        title=findViewById(R.id.title);
        imgBackZhaq=findViewById(R.id.img_back_zhaq);
        rlZfb=findViewById(R.id.rl_zfb);
        imZfb=findViewById(R.id.im_zfb);
        ckWx=findViewById(R.id.ck_wx);
         rlYue=findViewById(R.id.rl_yue);
         imYue=findViewById(R.id.im_yue);
         ckYe=findViewById(R.id.ck_ye);

        Intent intent = getIntent();
        // Both extras are needed, and zprice must parse as a number. It is shown divided by 100,
        // so "1999" displays as 19.99.
        orderid = intent.getStringExtra("orderid");
        zprice = intent.getStringExtra("zprice");
        pricetxt.setText(df.format(Float.parseFloat(zprice)/100));
        // The order-details reply is used only to drive the countdown text.
        httpEditUserInfo(orderid);
    }

    @Override
    public int initLayout() {
        return R.layout.activity_pay;
    }

    @Override
    public void doBusiness(Bundle savedInstanceState) {
        // Tapping this row marks ckWx and clears ckYe, in both selected state and background, and
        // picks type 2. The next listener mirrors it for type 1.
        rlZfb.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                ckWx.setSelected(true);
                ckYe.setSelected(false);
                ckWx.setBackgroundResource(R.drawable.jcxz);
                ckYe.setBackgroundResource(R.drawable.no_gouwu);
                type=2;
            }
        });
        rlYue.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                ckWx.setSelected(false);
                ckYe.setSelected(true);
                ckWx.setBackgroundResource(R.drawable.no_gouwu);
                ckYe.setBackgroundResource(R.drawable.jcxz);
                type=1;
            }
        });

        btnbc.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // type is still 0 when no row has been tapped, so payment is refused with a toast.
                if (type==0){
                    ToastUtil.showShort("请选择支付方式!");
                    return;
                }

                if (type==1){
                    // The pay-password flag decides the balance path. "0" offers to open
                    // SetPayActivity with type 1, "1" opens the password window, and any other
                    // value shows nothing.
                    if (AccountManager.getIsPaypwd().equals("0")){
                        PopDelete1 pops =new PopDelete1(PayActivity.this,0);
                        pops.settitle("警告","您还未设置支付密码是否前往立即设置？");
                        pops.setOnItmClick(new PopDelete1.OnItmClick() {
                            @Override
                            public void setData() {
                                Intent intent = new Intent(PayActivity.this, SetPayActivity.class);
                                intent.putExtra("type", 1);
                                startActivity(intent);
                            }

                            @Override
                            public void setData1() {

                            }
                        });
                        pops.show(imgBackZhaq);
                    }else if (AccountManager.getIsPaypwd().equals("1")){
                        // The amount passed here is the plain float string rather than the
                        // two-decimal format, so "1990" is passed as "19.9".
                        payWindowUtlis.PayWindow(PayActivity.this,Float.parseFloat(zprice)/100+"",false);
                    }

                    // The password typed into the window arrives in setData and is checked by Yzzf
                    // before the order is submitted.
                    payWindowUtlis.setOnItmClick(new PayWindowUtlis.OnItmClick() {
                        @Override
                        public void setData(String moneys) {
                            Yzzf(moneys);
                        }

                        @Override
                        public void setData1() {
                        }
                    });
                }else {
                    // WeChat skips the password step and asks the server for payment parameters
                    // directly.
                    getDate();
                }



            }
        });
    }

    /**
     * Posts the password to ZFPAWD. Only an ok reply goes on to getDate, a reply that is not ok
     * shows nothing, and onFault toasts its message.
     */
    public void Yzzf(String paypwd){
        Map<String,String > map =new HashMap<>();
        map.put("paypwd",paypwd+"");
        Observable<ResponseBody> observable = HttpFactory.getHttpApi().ZFPAWD(map);
        observable.compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        JsonData jsondata = new JsonData(result);
                        if (jsondata.isOk()) {
                            getDate();
                        }
                    }
                    @Override
                    public void onFault(String error_msg) {
                        ToastUtil.showShort(error_msg);
                    }
                }));
    }

    /**
     * Submits order_id and the chosen type to PayOrder. The progress indicator shown here is
     * hidden in both callbacks, and the reply is read differently depending on type.
     */
    public void getDate(){
        showProgress();
        Map<String,String> map = new HashMap<>();
        map.put("order_id",orderid+"");
        map.put("type",type+"");
        Observable<ResponseBody> observable = HttpFactory.getHttpApi().PayOrder(map);
        observable.compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        hideProgress();
                        JsonData jsondata = new JsonData(result);
                        if (jsondata.isOk()) {
                            // A balance payment is finished once the reply is ok, so the screen
                            // goes to the order list at once, posts MessagePay1 and finishes.
                            if (type==1){
                                ToastUtil.showShort("支付成功!");
                                startActivityAfterLogin(OrderTabActivity.class);
                                MessagePay1 messagePay = new MessagePay1();
                                EventBus.getDefault().post(messagePay);
                                finish();
                            }else {
                                // For WeChat the reply carries order info that ZfUtil uses to
                                // start the payment. Completion is signalled later through
                                // onMessageEvent.
                                OrderBean bean = new Gson().fromJson(result, OrderBean.class);
                                out_trade_no =bean.getData().getOrderInfo().getOut_trade_no();
                                instance.wxzfMethod(bean.getData().getOrderInfo());
                            }

                        }
                    }
                    @Override
                    public void onFault(String error_msg) {
                        hideProgress();
                        ToastUtil.showShort(error_msg);
                    }
                }));
    }


    /**
     * Loads the order details and starts a countdown to 30 minutes after the order's addtime.
     */
    private void httpEditUserInfo(String order_id) {
        showProgress();
        Map<String, String> map = new HashMap<>();
        map.put("order_id", order_id);
        Observable<ResponseBody> observable = HttpFactory.getHttpApi().OrderDtail(map);
        observable.compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {

                    @Override
                    public void onSuccess(String result) {
                        hideProgress();
                        JsonData jsondata = new JsonData(result);
                        if (jsondata.isOk()) {
                            OrderDtailBean dtailBean = new Gson().fromJson(result, OrderDtailBean.class);
                            long addtime = dtailBean.getData().getInfo().getAddtime();
                            // Both timestamps are multiplied by 1000, so they are handled as
                            // seconds, and the deadline is addtime plus 1800 s. Example: addtime
                            // 1000 and now 1600 give l = 2,800,000 ms, which leaves 1,200,000 ms,
                            // or 20 minutes.
                            long l = addtime*1000L+1800*1000L;
                            // A one-element array lets the anonymous timer change the remaining
                            // time while the captured reference stays effectively final.
                            long[] lststr={l-DateUtils.getSystemStamp10()*1000L};
                            if (DateUtils.getSystemStamp10()*1000L<l){
                                timer = new CountDownTimer(lststr[0], 1000) {
                                    @Override
                                    public void onTick(long millisUntilFinished) {
                                        // The text uses this counter, reduced by 1000 on each
                                        // tick, instead of millisUntilFinished. As a result the
                                        // first tick already shows one second less than the
                                        // starting amount.
                                        lststr[0] -=1000;
                                        time.setText("支付剩余时间:"+ TimeUtlis.formatTime(lststr[0]));//每间隔1秒重新获取txt

                                    }
                                    @Override
                                    public void onFinish() {
                                        time.setText("支付超时");
                                    }
                                };
                                timer.start();
                            }else {
                                time.setText("支付超时");
                            }


                        }
                    }

                    @Override
                    public void onFault(String error_msg) {
                        hideProgress();
                        ToastUtil.showShort(error_msg);
                    }
                }));
    }
    /**
     * When a MessagePay event reaches this screen on the main thread, it takes the same exit as a
     * balance payment: order list, MessagePay1, then finish.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessagePay messageEvent) {
        startActivityAfterLogin(OrderTabActivity.class);
        MessagePay1 messagePay = new MessagePay1();
        EventBus.getDefault().post(messagePay);
        finish();
    }

    @Override
    protected void onDestroy() {
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onBackRefresh() {

    }
}

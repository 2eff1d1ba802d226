/*
 * Drives a screen that either withdraws balance to a bank card or Alipay account (intent extra
 * "type" 1) or tops up balance through a WeChat order (type 2), with the current balance passed as
 * the "price" extra. doBusiness reads both extras and reshapes the layout for the chosen mode. For
 * withdrawal it also loads saved payout accounts, which setetcontent copies into the form. submit
 * validates the form; a withdrawal then goes through the pay-password window, whose code Yzzf
 * checks with the server before TXMONEY sends the request, while other types go straight to
 * getDate to create an order and hand it to ZfUtil. The fields type, iszfb, bank_type and
 * out_trade_no carry state between these steps, and a MessagePay event ends a recharge by
 * reporting out_trade_no through getPay and closing the screen.
 */
package cn.telnolix.smt.project.activity.w_activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.AccountManager;
import cn.telnolix.smt.base.BaseActivity;
import cn.telnolix.smt.base.OnNoDoubleClickListener;
import cn.telnolix.smt.base.adapter.ToProtAdapter2;
import cn.telnolix.smt.base.event.MessagePay;
import cn.telnolix.smt.base.event.MessagePay1;
import cn.telnolix.smt.network.HttpFactory;
import cn.telnolix.smt.network.netapi.JsonData;
import cn.telnolix.smt.network.netutils.HttpObserver;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultListener;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultSub;
import cn.telnolix.smt.project.bean.OrderBean;
import cn.telnolix.smt.project.bean.TXMoneyBean;
import cn.telnolix.smt.project.bean.YHCardBean;
import cn.telnolix.smt.utils.CashierInputFilter;
import cn.telnolix.smt.utils.PayWindowUtlis;
import cn.telnolix.smt.utils.PopDelete1;
import cn.telnolix.smt.utils.Regular;
import cn.telnolix.smt.utils.ToastUtil;
import cn.telnolix.smt.utils.ZfUtil;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 余额充值--提现
 */
public class WithdrawDepositActivity extends BaseActivity {

    EditText et_name,et_phone,et_je,et_yhnumber;
    ImageView im_zfb;
    TextView tx_l,lin3;
    TextView tx_zffs;
    RelativeLayout rl_zfb,re_xm,re_zh,rl_yh,re_yhnum;
    Button bt_tj;
    TextView yhktxa,tx;
    private ImageView imgBack;
    CheckBox ck_yhk,ck_zfb;
    /**
     * Current balance as the raw "price" extra; it is parsed both for the displayed balance and as
     * the withdrawal ceiling in submit.
     */
    String stringExtra;
    TextView et_yhk;
    TextView re_phone;
    TextView re_name;
    /**
     * Mode from the "type" extra: 1 withdraws, 2 recharges; an absent extra gives 0, which keeps
     * the default layout and sends submit straight to getDate.
     */
    int type ;
    /**
     * Saved payout accounts from getZHXX; records with type 1 are Alipay and type 2 are bank
     * cards, the same codes TXMONEY sends.
     */
    ArrayList<TXMoneyBean.DataDTO.ListDTO> listDTOS = new ArrayList<>();
    /**
     * Bank choices shown by Dailog; their list order differs from their type codes, so a selection
     * reads getType() rather than the list position.
     */
    ArrayList<YHCardBean> arrayList = new ArrayList<>();
    TextView title;
    LinearLayout laks;
    @Override
    public int initLayout() {
        return R.layout.activity_tx;
    }

    @Override
    public void initView() {
        lin3 =findViewById(R.id.lin3);
        et_yhnumber =findViewById(R.id.et_yhnumber);
        re_yhnum = findViewById(R.id.re_yhnum);
        re_phone = findViewById(R.id.re_phone);
        re_name = findViewById(R.id.re_name);
        tx_l = findViewById(R.id.tx_l);
        et_je = findViewById(R.id.et_je);
        // The amount text is later parsed with Float.parseFloat in submit, getDate and TXMONEY, so
        // the keypad is numeric with a decimal point and the entry passes through
        // CashierInputFilter.
        et_yhnumber.setInputType(InputType.TYPE_CLASS_NUMBER );
        et_je.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);
        et_je.setFilters(new InputFilter[]{new CashierInputFilter()});
        title = findViewById(R.id.title);
        laks = findViewById(R.id.laks);
        tx = findViewById(R.id.tx);
        yhktxa = findViewById(R.id.yhktxa);
        im_zfb = findViewById(R.id.im_zfb);
        tx_zffs = findViewById(R.id.tx_zffs);
        rl_zfb = findViewById(R.id.rl_zfb);
        bt_tj = findViewById(R.id.bt_tj);
        re_xm = findViewById(R.id.re_xm);
        re_zh = findViewById(R.id.re_zh);
        et_name = findViewById(R.id.et_name);
        et_phone = findViewById(R.id.et_phone);
        et_yhk = findViewById(R.id.et_yhk);
        rl_yh = findViewById(R.id.rl_yh);
        imgBack= findViewById(R.id.img_back_zhaq);
        ck_yhk =findViewById(R.id.ck_yhk);
        ck_zfb = findViewById(R.id.ck_zfb);
        YHCardBean yhCardBean = new YHCardBean();
        yhCardBean.setName("中国银行");
        yhCardBean.setType(1);
        YHCardBean yhCardBean1 = new YHCardBean();
        yhCardBean1.setName("中国工商银行");
        yhCardBean1.setType(2);
        YHCardBean yhCardBean2 = new YHCardBean();
        yhCardBean2.setName("中国农业银行");
        yhCardBean2.setType(3);
        YHCardBean yhCardBean3 = new YHCardBean();
        yhCardBean3.setName("中国建设银行");
        yhCardBean3.setType(4);
        // Added in the order of types 2, 3, 1, 4, so tapping the first row in Dailog yields
        // bank_type 2, not 1.
        arrayList.add(yhCardBean1);
        arrayList.add(yhCardBean2);
        arrayList.add(yhCardBean);
        arrayList.add(yhCardBean3);
    }
    /**
     * Validates the form and starts the flow for the current mode; outside withdrawal only a
     * positive amount is required. Withdrawal also needs a chosen method, that method's account
     * details, a payee name, and an amount of at least 1 and no more than the balance, e.g. with
     * balance "50" an entry of 50.01 is rejected while 50 passes.
     */
    public void submit(){
        if (TextUtils.isEmpty(et_je.getText().toString())) {
            ToastUtil.showShort("请输入金额!");
            return;
        }
        float v = Float.parseFloat(et_je.getText().toString());
        if (v  <= 0 ) {
            ToastUtil.showShort("输入金额需大于0!");
            return;
        }
        if (type ==1 ){
            if (!ck_zfb.isChecked() && !ck_yhk.isChecked()) {
                ToastUtil.showShort("请选择提现方式");
                return;
            }
            if (ck_yhk.isChecked()) {
                if ( TextUtils.isEmpty(et_yhk.getText().toString()) ){
                    ToastUtil.showShort("请选择银行卡!");
                    return;
                }
                if (TextUtils.isEmpty(et_yhnumber.getText().toString())) {
                    ToastUtil.showShort("请输入银行卡号!");
                    return;
                }
                if(!Regular.isYhk(et_yhnumber.getText().toString())){
                    ToastUtil.showShort("银行卡格式有误!");
                    return;
                }
            }
            if (ck_zfb.isChecked()) {
                if (TextUtils.isEmpty(et_phone.getText().toString())) {
                    ToastUtil.showShort("请输入支付宝账户!");
                    return;
                }
            }
            if (TextUtils.isEmpty(et_name.getText().toString())) {
                ToastUtil.showShort("请输入收款人姓名!");
                return;
            }
            if (Float.parseFloat(et_je.getText().toString())<1){
                ToastUtil.showShort("提现金额不得小于1元!");
                return;
            }
            // Compared as floats against the balance extra; equality passes, so the whole balance
            // can be withdrawn.
            if (Float.parseFloat(stringExtra)<Float.parseFloat(et_je.getText().toString())){
                ToastUtil.showShort("提现金额不得大于现有金额!");
                return;
            }
        }
        if (type == 1) {
            // With the pay-password flag "0" a warning offers SetPayActivity (opened with type 1),
            // with "1" the amount window opens, and any other value shows neither.
            if (AccountManager.getIsPaypwd().equals("0")) {
                PopDelete1 popDelete = new PopDelete1(this,0);
                popDelete.settitle("警告", "您还未设置支付密码是否前往立即设置？");
                popDelete.setOnItmClick(new PopDelete1.OnItmClick() {
                    @Override
                    public void setData() {
                        Intent intent = new Intent(WithdrawDepositActivity.this, SetPayActivity.class);
                        intent.putExtra("type",1);
                        startActivity(intent);
                    }

                    @Override
                    public void setData1() {

                    }
                }) ;
                popDelete.show(imgBack);
            } else if (AccountManager.getIsPaypwd().equals("1")) {
                if (type == 1) {
                    payWindowUtlis.PayWindow(WithdrawDepositActivity.this,"" +et_je.getText().toString(),true);
                }else {
                    payWindowUtlis.PayWindow(WithdrawDepositActivity.this,"" +et_je.getText().toString(),false);
                }
            }
            // The code listener is attached on every withdrawal submit, including after the
            // no-password prompt, and hands the entered code to Yzzf, whose server check must pass
            // before TXMONEY runs.
            payWindowUtlis.setOnItmClick(new PayWindowUtlis.OnItmClick() {
                @Override
                public void setData(String code) {
                    Yzzf(code);
                }

                @Override
                public void setData1() {

                }
            });
        }else {
            // Recharge skips the password check and creates the order directly.
            getDate();
        }
    }
    /**
     * Bank code sent with a bank-card withdrawal; set from a saved account in setetcontent or from
     * a Dailog pick, and 0 until either happens.
     */
    int bank_type;
    /**
     * True after the Alipay box was last clicked, false after the bank box; TXMONEY uses it to
     * pick the payout type and which field supplies the account.
     */
    boolean iszfb;
    @Override
    public void doBusiness(Bundle savedInstanceState) {
        // "price" must hold a decimal string, since it is parsed here and shown through df, e.g.
        // 12.5 displays as "12.50".
        type = getIntent().getIntExtra("type",0);
        stringExtra = getIntent().getStringExtra("price");
        tx_l.setText("" + df.format(Float.parseFloat(stringExtra)));
        // Saved accounts load only for withdrawal; the reply fills the form for whichever box is
        // checked when it arrives, and clicking a box later refills it.
        if (type ==1 ){
            getZHXX();
        }
        // Recharge mode hides the bank, Alipay, card-number and name rows and relabels the screen
        // and its remaining option for WeChat; the bank checkbox is disabled, and its listener
        // ignores non-withdrawal types anyway.
        if (type ==2 ){
            rl_yh.setVisibility(View.GONE);
            tx_zffs.setText("充值方式");
            rl_zfb.setVisibility(View.GONE);
            yhktxa.setText("微信充值");
            im_zfb.setImageResource(R.drawable.weixinimg);
            tx.setText("充值金额");
            laks.setVisibility(View.GONE);
            title.setText("余额充值");
            bt_tj.setText("充值");
            ck_yhk.setEnabled(false);
            ck_yhk.setClickable(true);
            re_yhnum.setVisibility(View.GONE);
            re_xm.setVisibility(View.GONE);
        }
        // Choosing bank card unchecks Alipay, shows the bank fields, hides the Alipay account row
        // and refills from saved accounts, but only in withdrawal mode.
        ck_yhk.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                hideKeyBord();
                if (type==1){
                    iszfb = false;
                    ck_zfb.setChecked(false);
                    rl_yh.setVisibility(View.VISIBLE);
                    re_zh.setVisibility(View.GONE);
                    re_yhnum.setVisibility(View.VISIBLE);
                    lin3.setVisibility(View.VISIBLE);
                    setetcontent();
                }
            }
        });
        // Choosing Alipay makes the mirror change; unlike the bank listener it does not check
        // type, though its row is hidden in recharge mode.
        ck_zfb.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                hideKeyBord();
                iszfb = true;
                ck_yhk.setChecked(false);
                re_zh.setVisibility(View.VISIBLE);
                rl_yh.setVisibility(View.GONE);
                re_yhnum.setVisibility(View.GONE);
                lin3.setVisibility(View.GONE);
                setetcontent();
            }
        });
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

        rl_yh.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
               Dailog();
            }
        });
    }

    /**
     * Creates a recharge order with the amount in cents, e.g. "12.34" gives Math.round(1234.0f) =
     * 1234, sent as "1234.0" because the int is cast back to float before string concatenation. A
     * successful reply stores out_trade_no for getPay and passes the order info to ZfUtil to start
     * WeChat payment; a reply that is not ok only hides the progress.
     */
    public void  getDate() {
        showProgress();
        HashMap<String, String> hashMap = new HashMap<>();
        float v = Float.parseFloat(et_je.getText().toString());
        hashMap.put("money","" + (float) Math.round(v * 100));
        HttpFactory.getHttpApi().CreteOrder(hashMap).compose(HttpObserver.schedulersNoLoading()).as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        hideProgress();
                        JsonData jsonData = new JsonData(result);
                        if (jsonData.isOk()){
                            OrderBean orderBean =  new Gson().fromJson(result,OrderBean.class);
                            out_trade_no = orderBean.getData().getOrderInfo().getOut_trade_no();
                            instance.wxzfMethod( orderBean.getData().getOrderInfo());

                        }
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        hideProgress();
                        ToastUtil.showShort(errorMsg);
                    }
                }));
    }
    /**
     * Always shows two decimals and at least one integer digit, so 0.5 displays as "0.50".
     */
    DecimalFormat df = new DecimalFormat("#0.00");
    ZfUtil instance = ZfUtil.getInstance();
    PayWindowUtlis payWindowUtlis = new PayWindowUtlis();
    /**
     * Runs on the main thread when a MessagePay event is delivered: it posts MessagePay1 at once,
     * asks the server to confirm out_trade_no through getPay and finishes without waiting for that
     * reply, whose success posts MessagePay1 a second time.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessagePay event) {
        MessagePay1 messagePay1 = new MessagePay1();
        EventBus.getDefault().post(messagePay1);
        getPay();
        finish();
    }
    /**
     * Order number from the last successful getDate; it stays empty if no order was created, and
     * getPay then sends an empty value.
     */
    String out_trade_no  ="";
    public void getPay(){
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("out_trade_no","" + out_trade_no);
        HttpFactory.getHttpApi().PaySucess(hashMap).compose(HttpObserver.schedulersNoLoading())
               .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        JsonData jsonData = new JsonData(result);
                        if (jsonData.isOk()){
                            MessagePay1 messagePay1 = new MessagePay1();
                            EventBus.getDefault().post(messagePay1);

                        }
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        ToastUtil.showShort(errorMsg);
                    }
                }));
    }
    /**
     * Fetches saved payout accounts with an empty parameter map, appends them to listDTOS without
     * clearing it, and calls setetcontent so the form matches the current method choice.
     */
    public void getZHXX() {
        showProgress();
        HashMap<String, String> map = new HashMap<>();
        HttpFactory.getHttpApi().ZHXX(map).compose(HttpObserver.schedulersNoLoading()).as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        hideProgress();
                        JsonData jsonData = new JsonData(result);
                        if (jsonData.isOk()) {
                            TXMoneyBean txMoneyBean = new Gson().fromJson(result,TXMoneyBean.class);
                            listDTOS.addAll(txMoneyBean.getData().getList());
                            setetcontent();
                        }
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        hideProgress();
                        ToastUtil.showShort(errorMsg);
                    }
                }));
    }

    /**
     * Sends the withdrawal. The amount goes in cents as in getDate, e.g. 5 becomes "500.0". Alipay
     * sends type "1" with et_phone as the account; otherwise it is type "2" with the card number.
     * The payee name is always sent, bank_type only when the bank box is checked. Success posts
     * MessagePay1, shows the server's info text and closes; a reply that is not ok shows nothing.
     */
    public void TXMONEY() {
        HashMap<String, String> map = new HashMap<>();
        Float aFloat1 = (float) Math.round(Float.parseFloat(et_je.getText().toString()) * 100);
        map.put("amount","" + aFloat1);
        if (iszfb){
            map.put("type","1");
        }else
            map.put("type","2");
        map.put("name",et_name.getText().toString());
        if (iszfb){
            map.put("account",et_phone.getText().toString());
        }else
            map.put("account",et_yhnumber.getText().toString());
        if (ck_yhk.isChecked())
            map.put("bank_type",""+bank_type);
        HttpFactory.getHttpApi().TXMONEY(map).compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        JsonData jb = new JsonData(result);
                        if (jb.isOk()) {
                           MessagePay1 messagePay1 = new MessagePay1();
                           EventBus.getDefault().post(messagePay1);
                            ToastUtil.showShort(jb.getInfo());
                            finish();
                        }
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        ToastUtil.showShort(errorMsg);
                    }
                }));
    }


    /**
     * Shows the bank list in a bottom sheet; a tap stores that bean's type in bank_type, writes
     * its name to et_yhk and dismisses, keeping the shown name and the code TXMONEY sends in step.
     */
    public void Dailog() {
        BottomSheetDialog jbDialog = new BottomSheetDialog(this, R.style.BottomSheetStyle);
        View inflate = View.inflate(this, R.layout.diag_bbs_toreport, null);
        RecyclerView rc = inflate.findViewById(R.id.rc);
        ImageView close = inflate.findViewById(R.id.close);
        rc.setLayoutManager(new LinearLayoutManager(this));
        ToProtAdapter2 toProtAdapter2 = new ToProtAdapter2(arrayList, this);
        toProtAdapter2.setColor(0);
        toProtAdapter2.setOnItem(new ToProtAdapter2.OnItem() {
            @Override
            public void data(int position) {
                WithdrawDepositActivity.this.bank_type = arrayList.get(position).getType();
                et_yhk.setText("" + arrayList.get(position).getName());
                jbDialog.dismiss();
            }
        });
        close.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                jbDialog.dismiss();
            }
        });

        rc.setAdapter(toProtAdapter2);
        jbDialog.setContentView(inflate);
        jbDialog.show();
    }

    /**
     * Copies saved accounts into the form for the checked method. Each record is visited in order
     * and overwrites the name, so the last record's name wins, and likewise the last matching bank
     * or Alipay record supplies the account. With no records nothing changes; with neither box
     * checked only the name is set.
     */
    public void setetcontent() {
        if (listDTOS.size() > 0) {
            for (int i = 0; i < listDTOS.size(); i++) {
                et_name.setText("" + listDTOS.get(i).getName());
                if (ck_yhk.isChecked()) {
                    // A bank record sets the card number and bank_type and maps codes 1 to 4 to
                    // the same names as arrayList; any other code leaves the bank name as it was,
                    // and the Alipay field is cleared.
                    if (listDTOS.get(i).getType() == 2) {
                        et_yhnumber.setText("" + listDTOS.get(i).getAccount());
                        bank_type = listDTOS.get(i).getBank_type();
                        if (listDTOS.get(i).getBank_type() == 1) {
                            et_yhk.setText("中国银行");
                        } else {
                            if (listDTOS.get(i).getBank_type() == 1) {
                                et_yhk.setText("中国银行");
                            } else if (listDTOS.get(i).getBank_type() == 2) {
                                et_yhk.setText("中国工商银行");

                            } else if (listDTOS.get(i).getBank_type() == 3) {
                                et_yhk.setText("中国农业银行");

                            } else if (listDTOS.get(i).getBank_type() == 4) {
                                et_yhk.setText("中国建设银行");

                            }
                        }
                        et_phone.setText("");
                    }
                }
                if (ck_zfb.isChecked()) {
                    // An Alipay record fills its account and clears both bank card fields.
                    if (listDTOS.get(i).getType() == 1) {
                        et_phone.setText("" + listDTOS.get(i).getAccount());
                        et_yhnumber.setText("");
                        et_yhk.setText("");
                    }
                }

            }
        }
    }


    /**
     * Sends the pay-window code to the server as "paypwd"; only an ok reply continues, to TXMONEY
     * in withdrawal mode or getDate otherwise, while a fault shows its message and a non-ok reply
     * does nothing.
     */
    public void Yzzf(String code) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("paypwd",""+code);
        HttpFactory.getHttpApi().ZFPAWD(hashMap).compose(HttpObserver.schedulersNoLoading()).as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        JsonData jsonData = new JsonData(result);
                        if (jsonData.isOk()){
                            if ( type ==1 ){
                                TXMONEY();
                            }else {
                                getDate();
                            }
                        }
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        ToastUtil.showShort(errorMsg);
                    }
                }));
    }
    @Override
    public void onBackRefresh() {

    }
}

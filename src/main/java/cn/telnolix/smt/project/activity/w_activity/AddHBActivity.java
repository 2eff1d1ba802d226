/*
 * Collects the settings for a red packet (count, total amount, pickup range and location), checks
 * them, and hands them back to the screen that opened it as result code 1001. The intent extras
 * read in doBusiness are the same keys getyueyz writes, so reopening the page with the previous
 * result refills the form. Submitting runs in order: local checks, the pay-password window, server
 * password check in Yzzf, then the amount check in getyueyz, which returns the data and closes.
 * The fields type, postion, latitudes and longitudes are shared by the range picker, the location
 * picker and the submit path. The wallet balance is fetched on start and again whenever a
 * MessagePay1 event arrives.
 */
package cn.telnolix.smt.project.activity.w_activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.AccountManager;
import cn.telnolix.smt.base.BaseActivity;
import cn.telnolix.smt.base.OnNoDoubleClickListener;
import cn.telnolix.smt.base.event.MessagePay1;
import cn.telnolix.smt.network.HttpFactory;
import cn.telnolix.smt.network.netapi.JsonData;
import cn.telnolix.smt.network.netutils.HttpObserver;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultListener;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultSub;
import cn.telnolix.smt.project.bean.QbBean;
import cn.telnolix.smt.utils.CashierInputFilter;
import cn.telnolix.smt.utils.PayWindowUtlis;
import cn.telnolix.smt.utils.PopDelete1;
import cn.telnolix.smt.utils.ToastUtil;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.google.gson.Gson;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 功能：添加红包
 */
public class AddHBActivity extends BaseActivity {
    private ImageView imgBack;
    /**
     * num holds the packet count (digits only) and price the total amount in yuan; both are parsed
     * as numbers on submit and in setisgone.
     */
    EditText num,price;
    TextView txtjg,tv_submit_spread_business,zgtxt,position,hbyue,tiaohb;
    CheckBox select;
    /**
     * One instance is reused on every submit; its click listener is set again on each tap so the
     * entered password reaches Yzzf.
     */
    PayWindowUtlis payWindowUtlis=new PayWindowUtlis();
    /**
     * Picker options; their order matches the type values 0, 3, 5, 7, 10 and 15, and the picker
     * callback maps a choice back to type by comparing these exact strings.
     */
    ArrayList<String> liststr=new ArrayList<>();
    /**
     * Location label from the caller or from POIActivity, returned to the caller as the extra
     * "hbpostion".
     */
    String postion;
    RelativeLayout rejg;
    LinearLayout linnerzg,linerposition,recz;
    /**
     * latitudes and longitudes stay null until a location is picked; submit requires both whenever
     * type is not 0, and choosing the "全部" range resets them to null.
     */
    String latitudes;
    String longitudes;
    /**
     * Pickup radius in kilometres; 0 means the packet has no range limit and needs no location.
     */
    int type;
    /**
     * Formats the balance with two decimals, e.g. 12.3 becomes "12.30".
     */
    DecimalFormat df = new DecimalFormat("#0.00");
    @Override
    public int initLayout() {
        return  R.layout.activity_hongbao;
    }

    @Override
    public void initView() {
        recz=findViewById(R.id.recz);
        hbyue=findViewById(R.id.hbyue);
        tiaohb=findViewById(R.id.tiaohb);
        rejg=findViewById(R.id.rejg);
        txtjg=findViewById(R.id.txtjg);
        tv_submit_spread_business=findViewById(R.id.tv_submit_spread_business);
        num=findViewById(R.id.num);
        // Count accepts whole numbers only, while price below also allows a decimal point.
        num.setInputType(InputType.TYPE_CLASS_NUMBER);
        price=findViewById(R.id.price);
        price.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        select=findViewById(R.id.select);
        zgtxt=findViewById(R.id.zgtxt);
        linnerzg=findViewById(R.id.linnerzg);
        position=findViewById(R.id.position);
        linerposition=findViewById(R.id.linerposition);
        imgBack=findViewById(R.id.img_back_spread_business);
        // Runs after the views are bound, because the balance callback writes into hbyue.
        getyue();//查询余额
    }

    @Override
    public void onBackRefresh() {

    }

    @Override
    public void doBusiness(Bundle mContext) {
        // Restores a previous setup; a missing "type" extra gives 0, and a missing "isef" leaves
        // the box unchecked.
        Intent intent = getIntent();
        String num1 = intent.getStringExtra("num");
        String price1 = intent.getStringExtra("price");
        boolean isef = intent.getBooleanExtra("isef",false);
        select.setChecked(isef);
        postion=intent.getStringExtra("hbpostion");
        latitudes=intent.getStringExtra("hblatitude");
        longitudes=intent.getStringExtra("hblongitude");
        type=intent.getIntExtra("type",0);
        if (postion!=null){
           position.setText(""+postion);
        }else {
            position.setText("红包位置");
        }
        if (num1!=null){
            num.setText(""+num1);
        }
        if (price1!=null){
            price.setText(""+price1);
        }
        liststr.add("全部");
        liststr.add("附近3公里以内可领取此红包");
        liststr.add("附近5公里以内可领取此红包");
        liststr.add("附近7公里以内可领取此红包");
        liststr.add("附近10公里以内可领取此红包");
        liststr.add("附近15公里以内可领取此红包");
        // The loop body never uses i, so every pass gives the same result: a non-zero type shows
        // its range text and the location row, and type 0 hides the row and clears any location.
        if (liststr.size()>0) {
            for (int i = 0; i < liststr.size(); i++) {
                if (type!=0){
                    if (type==0){
                        zgtxt.setText("全部");
                    }else if (type==3){
                        zgtxt.setText("附近3公里以内可领取此红包");
                    }else if (type==5){
                        zgtxt.setText("附近5公里以内可领取此红包");
                    }else if (type==7){
                        zgtxt.setText("附近7公里以内可领取此红包");
                    }else if (type==10){
                        zgtxt.setText("附近10公里以内可领取此红包");
                    }else if (type==15){
                        zgtxt.setText("附近15公里以内可领取此红包");
                    }
                    linerposition.setVisibility(View.VISIBLE);
                }else {
                    linerposition.setVisibility(View.GONE);
                    position.setText(""+"红包位置");
                    latitudes =null;
                    longitudes =null;
                }
            }
        }
        linnerzg.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                hideKeyBord();
                // Shows the range list in a picker; the chosen index is used to read the text from
                // liststr before it is turned into a type.
                OptionsPickerView pvOptions = new OptionsPickerBuilder(AddHBActivity.this, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                        if (liststr.size()>0){
                            zgtxt.setText(""+liststr.get(options1));
                            if (liststr.get(options1).equals("全部")){
                                type=0;
                            }else if (liststr.get(options1).equals("附近3公里以内可领取此红包")){
                                type=3;
                            }else if (liststr.get(options1).equals("附近5公里以内可领取此红包")){
                                type=5;
                            }else if (liststr.get(options1).equals("附近7公里以内可领取此红包")){
                                type=7;
                            }else if (liststr.get(options1).equals("附近10公里以内可领取此红包")){
                                type=10;
                            }else if (liststr.get(options1).equals("附近15公里以内可领取此红包")){
                                type=15;
                            }
                            // Going back to "全部" throws away any chosen location so a stale point
                            // is not returned.
                            if (type!=0){
                                linerposition.setVisibility(View.VISIBLE);
                            }else {
                                linerposition.setVisibility(View.GONE);
                                position.setText(""+"红包位置");
                                latitudes =null;
                                longitudes =null;
                            }
                        }
                    }
                }).setTitleText("红包领取范围")
                        .setTitleBgColor(Color.WHITE)//标题背景颜色
                        .setDividerColor(Color.BLACK)
                        .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
                        .setContentTextSize(20)
                        .build();
                pvOptions.setPicker(liststr);
                pvOptions.show();
            }
        });
        linerposition.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Without fine-location permission the tap only asks for it (request code 200);
                // POIActivity opens only if the permission is already granted at the time of the
                // tap.
                if (ContextCompat.checkSelfPermission(AddHBActivity.this,
                        Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(AddHBActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 200);
                } else {
                    Intent intent=new Intent(AddHBActivity.this, POIActivity.class);
                    // Request code 1000 is matched in onActivityResult to read the chosen place.
                    startActivityForResult(intent,1000);
                }
            }
        });
        imgBack.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });
        recz.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Both the balance row and the top-up link open the wallet page; the balance shown
                // here is refreshed by onMessageEvent.
                startActivityAfterLogin(QBActivity.class);//钱包
            }
        });
        tiaohb.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                startActivityAfterLogin(QBActivity.class);//钱包
            }
        });
        tv_submit_spread_business.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Checks run in this order: count, amount, amount per packet, location, then pay
                // password; the first failure stops the submit.
                if (TextUtils.isEmpty(num.getText().toString())){
                    ToastUtil.showShort("请输入红包数量!");
                    return;
                }
                if (TextUtils.isEmpty(price.getText().toString())){
                    ToastUtil.showShort("请输入金额!");
                    return;
                }else if (!TextUtils.isEmpty(price.getText().toString())&&!TextUtils.isEmpty(num.getText().toString())){
                    // Amount per packet, e.g. 1 / 20 = 0.05, which is below 0.1 and shows the
                    // hint. A count of "0" with amount 5 gives Infinity, which passes the 0.1
                    // test, so the isInfinite check is what rejects it; 0 / 0 gives NaN and fails
                    // the 0.1 test.
                    double aClass = Double.parseDouble(price.getText().toString()) / Double.parseDouble(num.getText().toString());
                    boolean state=aClass>=0.1&&!Double.isInfinite(aClass);
                    if (!state){
                        txtjg.setText("单个红包金额不能小于0.1元~");
                        rejg.setVisibility(View.VISIBLE);
                        return;
                    }else {
                        rejg.setVisibility(View.GONE);
                    }
                }
                // A limited range needs both coordinates from POIActivity before payment can
                // start.
                if (type!=0){
                    if (latitudes ==null||longitudes ==null){
                        ToastUtil.showShort("请选择位置!");
                        return;
                    }
                }
                // "0" sends the user to SetPayActivity (with type 1) to set a password first; "1"
                // opens the pay window showing the amount. Any other value opens neither.
                if (AccountManager.getIsPaypwd().equals("0")){
                    PopDelete1 delete=new PopDelete1(AddHBActivity.this,0);
                    delete.settitle("警告","您还未设置支付密码是否前往立即设置？");
                    delete.setOnItmClick(new PopDelete1.OnItmClick() {
                        @Override
                        public void setData() {
                            Intent intent1=new Intent(AddHBActivity.this,SetPayActivity.class);
                            intent1.putExtra("type",1);
                            startActivity(intent1);
                        }

                        @Override
                        public void setData1() {

                        }

                    });
                    delete.show(imgBack);
                }else if (AccountManager.getIsPaypwd().equals("1")){
                    payWindowUtlis.PayWindow(AddHBActivity.this,""+price.getText().toString(),false);
                }
                // The password typed into the pay window is passed to Yzzf for checking on the
                // server.
                payWindowUtlis.setOnItmClick(new PayWindowUtlis.OnItmClick() {
                    @Override
                    public void setData(String pawd) {
                        Yzzf(pawd);
                    }

                    @Override
                    public void setData1() {

                    }
                });


            }
        });
        // Both branches call setisgone, so the per-packet hint is updated on every edit, including
        // when the field is cleared.
        num.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length()>0){
                    setisgone();
                }else {
                    setisgone();
                }
            }
        });
        price.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length()>0){
                    setisgone();
                }else {
                    setisgone();
                }
            }
        });
        // The amount field's input is limited by CashierInputFilter, set after the watcher is
        // added.
        price.setFilters(new InputFilter[]{
                new CashierInputFilter()
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for request 1000 are handled; a null data intent, such as when the picker
        // is closed without a choice, leaves the previous location as it was.
        if (requestCode==1000){
            if (data!=null){
                postion=data.getStringExtra("postion");
                // The coordinates are read in both branches; only the label falls back to "红包位置"
                // when no place name is returned.
                if (postion!=null){
                    latitudes =data.getStringExtra("latitude");
                    longitudes =data.getStringExtra("longitude");
                    position.setText(""+postion);
                }else {
                    position.setText("红包位置");
                    latitudes =data.getStringExtra("latitude");
                    longitudes =data.getStringExtra("longitude");
                }
                Log.e("sad", "onActivityResult: "+ latitudes +"lng:"+ longitudes);
            }
        }
    }

    /**
     * 单个红包金额小于0.1元时显示提示，否则隐藏
     */
    public void setisgone() {
        // Runs only when both fields have text; otherwise the hint is hidden. Unlike submit there
        // is no infinity check, so a count of "0" with a positive amount gives Infinity, which
        // hides the hint here and is only rejected on submit.
        if (!TextUtils.isEmpty(price.getText().toString())&&!TextUtils.isEmpty(num.getText().toString())){
            double aClass = Double.parseDouble(price.getText().toString()) / Double.parseDouble(num.getText().toString());
            boolean state=aClass>=0.1;
            if (!state){
                txtjg.setText("单个红包金额不能小于0.1元~");
                rejg.setVisibility(View.VISIBLE);
                return;
            }else {
                rejg.setVisibility(View.GONE);
            }
        }else {
            rejg.setVisibility(View.GONE);
        }
    }

    /**
     * 验证支付密码
     */
    public void Yzzf(String pawd) {
        // Sends the entered password to the server; an ok reply moves on to getyueyz, a reply that
        // is not ok leaves the page as it is, and a failed request shows its message.
        Map<String, String> map = new HashMap<>();
        map.put("paypwd", "" + pawd);
        HttpFactory.getHttpApi().ZFPAWD(map)
                .compose(HttpObserver.<String>schedulersNoLoading())
                .as(HttpObserver.<String>life(AddHBActivity.this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        JsonData jsonData = new JsonData(result);
                        if (jsonData.isOk()) {
                            getyueyz();
                        }
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        ToastUtil.showShort(errorMsg);
                    }
                }));
    }

    /**
     * 查询余额
     */
    public void getyue() {
        // Queries the wallet with type "1"; the reply is parsed into QbBean for the balance.
        Map<String, String> map = new HashMap<>();
        map.put("type", "1");
        HttpFactory.getHttpApi().QueryQB(map)
                .compose(HttpObserver.<String>schedulersNoLoading())
                .as(HttpObserver.<String>life(AddHBActivity.this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        JsonData jsonData = new JsonData(result);
                        if (jsonData.isOk()) {
                            QbBean bean = new Gson().fromJson(result, QbBean.class);
                            // The wallet value is in cents, e.g. 1234 is shown as "￥12.34元".
                            hbyue.setText("￥"+df.format(bean.getData().getWallet()/100f)+"元");
                        }
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        ToastUtil.showShort(errorMsg);
                    }
                }));
    }

    /**
     * 校验金额，成功后带回红包设置并关闭页面
     */
    public void getyueyz() {
        Map<String, String> map = new HashMap<>();
        // Amount converted from yuan to cents as float text, e.g. "12.5" becomes "1250.0".
        map.put("money", "" + Float.parseFloat(price.getText().toString())*100);
        HttpFactory.getHttpApi().QueryYE(map)
                .compose(HttpObserver.<String>schedulersNoLoading())
                .as(HttpObserver.<String>life(AddHBActivity.this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        JsonData jsonData = new JsonData(result);
                        if (jsonData.isOk()) {
                            ToastUtil.showShort("操作成功!");
                            // The extras use the same keys that doBusiness reads, so the caller
                            // can pass them back in to edit the packet.
                            Intent intent=new Intent();
                            intent.putExtra("num",num.getText().toString());
                            intent.putExtra("price",price.getText().toString());
                            intent.putExtra("isef",select.isChecked());
                            intent.putExtra("hbpostion",postion);
                            intent.putExtra("type",type);
                            // The location is checked again here; if it is missing, the success
                            // toast has already shown but the page stays open and no result is
                            // set.
                            if (type!=0){
                                if (latitudes ==null||longitudes ==null){
                                    ToastUtil.showShort("请选择位置!");
                                    return;
                                }else{
                                    intent.putExtra("hblatitude", latitudes);
                                    intent.putExtra("hblongitude", longitudes);
                                }
                            }
                            // Result code 1001 carries the packet settings to the caller, and the
                            // page then closes.
                            setResult(1001,intent);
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
     * Runs on the main thread whenever a MessagePay1 event is posted and reloads the balance shown
     * in hbyue.
     */
    @Subscribe(threadMode = ThreadMode.MAIN )
    public void onMessageEvent(MessagePay1 i) {
        getyue();
    }
}

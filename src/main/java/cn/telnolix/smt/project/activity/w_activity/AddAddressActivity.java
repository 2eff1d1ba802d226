/*
 * Collects a recipient name, phone, detail address, region and default flag, validates them, and
 * posts them to the addAddress endpoint. initView reads the intent first: type 1 fills the form
 * and the region ids from extras and later adds ids as the id field, while any other value starts
 * with an empty form. Picking a region in the DialogUtils address dialog writes the joined names
 * to etAddress and keeps the three region ids in fields that submit reads. After a reply that
 * JsonData reports as ok, a TeastBeans event is posted and the screen closes.
 */
package cn.telnolix.smt.project.activity.w_activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.OnNoDoubleClickListener;
import cn.telnolix.smt.base.status.StatusView;
import cn.telnolix.smt.base.utils.DialogUtils;
import cn.telnolix.smt.network.HttpFactory;
import cn.telnolix.smt.network.netapi.JsonData;
import cn.telnolix.smt.network.netutils.HttpObserver;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultListener;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultSub;
import cn.telnolix.smt.project.event.TeastBeans;
import cn.telnolix.smt.utils.Regular;
import cn.telnolix.smt.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class AddAddressActivity extends BaseActivity {
    private ImageView imgBackZhaq;
    private LinearLayout title;
    private TextView etAddress;
    private LinearLayout l1;
    private Button btn;
    private Button mBtn;
    private StatusView sta;
    private View viewa;
    SwitchCompat switchCompat;
    private EditText etName;
    private EditText etPhone;
    private EditText etXxaddress;
    /**
     * Starts at -1, but initView replaces it with the type extra, which defaults to 0; only the
     * value 1 changes behaviour, in initView and in submit.
     */
    int type=-1;
    int ids;
    /**
     * Region ids sent by submit, empty until the address dialog or, for type 1, the intent extras
     * set them; submit checks only the visible etAddress text, not these ids.
     */
    private String provinceId="";
    private String cityId="";
    private String areaId="";





    /**
     * 提交
     */
    private void submit() {

        // 校验
        // 姓名
        String userName = etName.getText().toString().trim();
        // Checks run in this order and stop at the first failure with a toast: name, phone
        // present, detail address, phone format via Regular.isMobileNO, then region text; so a
        // phone of 123 with no region chosen reports the phone format, not the missing region.
        if (TextUtils.isEmpty(userName)) {
            Toast.makeText(this, "请填写收货人姓名", Toast.LENGTH_SHORT).show();
            return;
        }

        // 联系电话
        String c = etPhone.getText().toString().trim();
        if (TextUtils.isEmpty(c)) {
            Toast.makeText(this, "请填写收货人手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        String x = etXxaddress.getText().toString().trim();
        if (TextUtils.isEmpty(x)) {
            Toast.makeText(this, "填写详细地址", Toast.LENGTH_SHORT).show();
            return;
        }
        if(!Regular.isMobileNO(c)){
            Toast.makeText(getApplicationContext(), "手机号格式有误", Toast.LENGTH_SHORT).show();
            return;
        }
        // 省市区
        if (TextUtils.isEmpty(etAddress.getText().toString())) {
            Toast.makeText(this, "请选择地址", Toast.LENGTH_SHORT).show();
            return;
        }

        // Every value except the region ids is trimmed input; default is 1 when the switch is on
        // and 0 otherwise.
        Map<String, String> map = new HashMap<>();
        if (switchCompat.isChecked()){
            map.put("default","1");
        }else{
            map.put("default","0");
        }
        map.put("name", userName);
        map.put("phone", c);
        map.put("address", x);
        map.put("province_id",provinceId);
        map.put("city_id",cityId);
        map.put("area_id",areaId);
        // Only type 1 sends id, built from ids as decimal text, so 42 becomes "42"; without it the
        // request carries no id.
        if (type==1){
            map.put("id", ids+"");
        }

        HttpFactory.getHttpApi().addAddress( map)
                        .compose(HttpObserver.schedulersNoLoading())
                        .as(HttpObserver.life(this))
                        .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                            @Override
                            public void onSuccess(String result) {
                                // A reply that is not ok shows a message and keeps the screen open.
                                // On success the TeastBeans event goes out before finish so that
                                // subscribers can refresh.
                                if (new JsonData(result).isOk()) {
                                    TeastBeans teastBeans = new TeastBeans();
                                    EventBus.getDefault().post(teastBeans);
                                    ToastUtil.showShort("操作成功!");
                                    finish();
                                } else {
                                    ToastUtil.showShort("操作失败!");
                                }
                            }

                            @Override
                            public void onFault(String errorMsg) {
                                // Transport or server errors show the message and leave the form
                                // filled for another try.
                                ToastUtil.showShort( errorMsg);
                            }
                        }));



    }


    @Override
    public void doBusiness(Bundle savedInstanceState) {

    }

    public void mYunCityPicher() {

    }

    @Override
    public void initView() throws Exception {
        switchCompat=(SwitchCompat)findViewById(R.id.sc);
        sta = (StatusView) findViewById(R.id.sta);
        title = (LinearLayout) findViewById(R.id.title);
        imgBackZhaq = (ImageView) findViewById(R.id.img_back_zhaq);
        viewa = findViewById(R.id.viewa);
        l1 = (LinearLayout) findViewById(R.id.l1);
        etName = (EditText) findViewById(R.id.et_name);
        etPhone = (EditText) findViewById(R.id.et_phone);
        etAddress = (TextView) findViewById(R.id.et_address);
        etXxaddress = (EditText) findViewById(R.id.et_xxaddress);
        btn = (Button) findViewById(R.id.btn);
        // Limits the keyboard to phone input; the number format is still checked in submit.
        etPhone.setInputType(InputType.TYPE_CLASS_PHONE);
        Intent intent = getIntent();
        // Missing extras give 0, so a plain launch behaves as type 0 with ids 0.
        type = intent.getIntExtra("type",0);
        ids = intent.getIntExtra("ids",0);
        imgBackZhaq.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });
        if (type==1){
            String name=intent.getStringExtra("name");
            String phone=intent.getStringExtra("phone");
            String address=intent.getStringExtra("address");
            String xxaddress=intent.getStringExtra("xxaddress");
            provinceId=intent.getStringExtra("province_id");
            // An isdefut of 1 turns the default switch on; any other value, including a missing
            // extra, leaves it off.
            int isdefut=intent.getIntExtra("isdefut",0);
            cityId=intent.getStringExtra("city_id");
            areaId=intent.getStringExtra("area_id");


            etName.setText(name);
            // The region text comes from the address extra, so the region check in submit passes
            // without opening the dialog.
            etAddress.setText(address);
            etPhone.setText(phone);
            etXxaddress.setText(xxaddress);

            if (isdefut==1){
                switchCompat.setChecked(true);
            }else{
                switchCompat.setChecked(false);
            }

        }
        btn.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                submit();
            }
        });

        etAddress.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                new DialogUtils().showAddress(AddAddressActivity.this, "选择地区", new DialogUtils.OnAddressListener() {
                    @Override
                    public void onAddress(String province, String city, String area, String provinceId, String cityId, String areaId) {
                        // Names are joined with no separator for display only; the ids, not this
                        // text, go to the server.
                        String add=province +city +area;
                        etAddress.setText(add);
                        AddAddressActivity.this.provinceId=provinceId;

                        AddAddressActivity.this.cityId=cityId;
                        AddAddressActivity.this.areaId=areaId;
                    }
                });
            }
        });


    }




    @Override
    public int initLayout() {
        return R.layout.activity_addaddress;
    }

    @Override
    public void onBackRefresh() {

    }

}

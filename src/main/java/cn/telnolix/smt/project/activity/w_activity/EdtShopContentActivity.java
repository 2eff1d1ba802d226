/*
 * Edits a single shop field chosen by the integer extra "type", prefilled from the extra
 * "contnet". initView sets the hint and length limit for each type. Type 7 swaps the text box for
 * a region picker that keeps province, city and area ids in fields. submit validates the input and
 * skips the request when the text is unchanged. httpEditUserInfo then sends only that field to
 * newEditShop. On success it posts MessageRefreshMe, stores the email locally for type 6, and
 * returns the new value with result code 102. A login or logout event closes the screen.
 */
package cn.telnolix.smt.project.activity.w_activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.AccountManager;
import cn.telnolix.smt.base.OnNoDoubleClickListener;
import cn.telnolix.smt.base.event.MessageSystem;
import cn.telnolix.smt.base.utils.DialogUtils;
import cn.telnolix.smt.network.HttpFactory;
import cn.telnolix.smt.network.netapi.JsonData;
import cn.telnolix.smt.network.netutils.HttpObserver;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultListener;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultSub;
import cn.telnolix.smt.project.event.MessageRefreshMe;
import cn.telnolix.smt.utils.Regular;
import cn.telnolix.smt.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class EdtShopContentActivity extends cn.telnolix.smt.base.BaseActivity {
    //编辑公司信息
    private TextView tv_type_edit_shop;
    private TextView btnbc;
    EditText etemail;
    private ImageView imgBack;
    /**
     * Field selector: 1 name, 2 phone, 3 address, 4 main business, 5 introduction, 6 email, 7
     * region, 8 trait. Any other value, including the default 0, gets no hint and no length limit.
     */
    int type;
    private String provinceId = "";
    private String cityId = "";
    /**
     * Region ids start empty and are replaced by the extras for type 7, or by the picker's choice.
     */
    private String areaId = "";

    @Override
    public int initLayout() {
        return R.layout.activity_edmsg;
    }

    @Override
    public void initView() {
        tv_type_edit_shop = (TextView) findViewById(R.id.tv_type_edit_shop);
        etemail = (EditText) findViewById(R.id.etemail);
        btnbc = (TextView) findViewById(R.id.btnbc);
        imgBack = (ImageView) findViewById(R.id.img_back_zhaq);
        Intent intent = getIntent();
        type = intent.getIntExtra("type", 0);
        // Prefilled text is set before any length filter is added, so a longer existing value is
        // not cut; the limit applies to later typing.
        etemail.setText(intent.getStringExtra("contnet"));
        if (type == 6) {
            etemail.setHint("请输入邮箱");
        } else if (type == 1) {
            etemail.setHint("请输入最多16字的商家名称");
            // setFilters replaces the whole filter array, so each type carries exactly one
            // LengthFilter, for example 16 characters for the name.
            etemail.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
        } else if (type == 2) {
            etemail.setHint("请输入手机号");
            etemail.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        } else if (type == 3) {
            etemail.setHint("请输入详细地址");
        } else if (type == 4) {
            etemail.setHint("请输入主营业务不超过20字");
            etemail.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        } else if (type == 5) {
            etemail.setHint("请输入商家简介不超过200字");
            etemail.setFilters(new InputFilter[]{new InputFilter.LengthFilter(200)});
        } else if (type == 7) {
            tv_type_edit_shop.setHint("请选择地址");
            etemail.setVisibility(View.GONE);
            tv_type_edit_shop.setVisibility(View.VISIBLE);
            tv_type_edit_shop.setText(intent.getStringExtra("contnet"));
            // getStringExtra returns null for an absent key, so these can become null and would be
            // sent as such.
            provinceId = intent.getStringExtra("provinceId");
            cityId = intent.getStringExtra("cityId");
            areaId = intent.getStringExtra("areaId");
        } else if (type == 8) {
            etemail.setHint("请输入商家特点不超过30字");
            etemail.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
        }

    }

    @Override
    public void doBusiness(Bundle mSavedInstanceState) {
        imgBack.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });
        btnbc.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                submit();
            }
        });
        tv_type_edit_shop.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Picker result overwrites all three ids at once. The callback parameters share
                // the field names, which is why the fields are qualified with the outer instance.
                new DialogUtils().showAddress(EdtShopContentActivity.this, "选择地区", new DialogUtils.OnAddressListener() {
                    @Override
                    public void onAddress(String province, String city, String county, String provinceId, String cityId, String countyId) {
                        String address = province + city + county;
                        tv_type_edit_shop.setText(address);
                        EdtShopContentActivity.this.provinceId = provinceId;
                        EdtShopContentActivity.this.cityId = cityId;
                        EdtShopContentActivity.this.areaId = countyId;
                    }
                });
            }
        });
    }

    public void submit() {

        if (type == 7) {
            // Only the displayed region text is checked; the ids are not checked here.
            if (!TextUtils.isEmpty(tv_type_edit_shop.getText().toString())) {
                httpEditUserInfo();
            } else {
                ToastUtil.showShort("请选择地址！");
            }
        } else {
            if (!TextUtils.isEmpty(etemail.getText().toString())) {
                // Email format is checked only for type 6 and the mobile number format only for
                // type 2. The other types need just non-empty text.
                if (type == 6) {
                    if (!Regular.isEmail(etemail.getText().toString())) {
                        ToastUtil.showShort("邮箱格式有误！");
                        return;
                    }
                }
                if (type == 2) {
                    if (!Regular.isMobileNO(etemail.getText().toString())) {
                        ToastUtil.showShort("手机号格式有误！");
                        return;
                    }
                }
                // Unchanged check applies only when there was a non-empty original. An exact
                // string match closes the screen without a request or result.
                if (getIntent().getStringExtra("contnet") != null && !getIntent().getStringExtra("contnet").equals("")) {
                    if (getIntent().getStringExtra("contnet").equals(etemail.getText().toString())) {
                        finish();
                        return;
                    }
                }

                httpEditUserInfo();

            } else {
                ToastUtil.showShort("请输入内容！");
            }
        }
    }


    @Override
    public void onMessageEvent(MessageSystem event) {
        // Both login and logout close this screen, since the field being edited belongs to the
        // account at that time.
        if (event.getType().equals("logout")) {
            finish();
        }
        if (event.getType().equals("login")) {
            finish();
        }

    }

    @Override
    public void onBackRefresh() {

    }

    /**
     * 编辑信息
     */
    private void httpEditUserInfo() {

        showProgress();
        Map<String, String> map = new HashMap<>();
        // Maps the type to the one form key the server updates, for example type 2 sends the text
        // under "phone". Any unlisted type leaves the map empty, so the request carries no field.
        if (type == 1) {
            map.put("title", etemail.getText().toString());
        } else if (type == 2) {
            map.put("phone", etemail.getText().toString());
        } else if (type == 3) {
            map.put("address", etemail.getText().toString());
        } else if (type == 4) {
            map.put("service", etemail.getText().toString());
        } else if (type == 5) {
            map.put("about", etemail.getText().toString());
        } else if (type == 6) {
            map.put("email", etemail.getText().toString());
        } else if (type == 7) {
            map.put("province_id", provinceId);
            map.put("city_id", cityId);
            map.put("area_id", areaId);
        } else if (type == 8) {
            map.put("trait", etemail.getText().toString());
        }
        HttpFactory.getHttpApi().newEditShop(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        hideProgress();
                        JsonData jsonData = new JsonData(result);
                        if (jsonData.isOk()) {
                            // Only the email is mirrored into AccountManager; the other fields
                            // reach other screens through the refresh event below.
                            if (type == 6) {
                                AccountManager.setEmail(etemail.getText().toString());
                            }
                            EventBus.getDefault().post(new MessageRefreshMe());
                            Toast.makeText(EdtShopContentActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent();
                            // For the region the caller gets the displayed text plus the three
                            // ids, and for the other types just the edited text.
                            if (type == 7) {
                                intent.putExtra("content", tv_type_edit_shop.getText().toString());
                                intent.putExtra("provinceId", provinceId);
                                intent.putExtra("cityId", cityId);
                                intent.putExtra("areaId", areaId);
                            } else {
                                intent.putExtra("content", etemail.getText().toString());
                            }
                            intent.putExtra("type", type);
                            // Result code 102 carries the new text under "content" together with
                            // "type", and for the region its ids. The input was read from "contnet".
                            setResult(102, intent);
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

}

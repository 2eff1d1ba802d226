/*
 * Second step of the password change: takes the phone, code and token from SetEditPswActivity's
 * Bundle, asks for a new password and submits all four values. On an ok response it posts a
 * "changePsw" MessageSystem event on EventBus, which closes the first step, and then finishes
 * itself.
 */
package cn.telnolix.smt.project.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.BaseActivity;
import cn.telnolix.smt.base.OnNoDoubleClickListener;
import cn.telnolix.smt.base.event.MessageSystem;
import cn.telnolix.smt.network.HttpFactory;
import cn.telnolix.smt.network.netapi.JsonData;
import cn.telnolix.smt.network.netutils.HttpObserver;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultListener;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultSub;
import cn.telnolix.smt.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class SetEditPswActivity2 extends BaseActivity {

    private ImageView imgBack;

    private EditText etPsw;

    private TextView tvOk;

    /**
     * Filled from the Bundle in initView. If no Bundle arrives they stay null and go into the
     * request map as null.
     */
    private String phone, code, token;

    @Override
    public int initLayout() {
        return R.layout.activity_set_edit_psw2;
    }

    @Override
    public void initView() {
        imgBack = (ImageView) findViewById(R.id.img_back_edit_psw2);
        etPsw = (EditText) findViewById(R.id.et_new_psw);
        tvOk = (TextView) findViewById(R.id.tv_finish_edit_psw);

        Bundle bundle = getBundle();
        if (bundle != null) {
            phone = bundle.getString("phone");
            code = bundle.getString("code");
            token = bundle.getString("token");
        }

    }

    @Override
    public void doBusiness(Bundle savedInstanceState) {
        imgBack.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });

        //修改密码
        tvOk.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Only emptiness is checked; any non-empty password is sent exactly as typed.
                if (TextUtils.isEmpty(etPsw.getText().toString())) {
                    ToastUtil.showShort("请输入新密码！");
                    return;
                }
                httpChangePsw();
            }
        });

        etPsw.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The selected state follows whether the field has text. It only changes the look,
                // since the click handler checks again.
                if (!TextUtils.isEmpty(editable.toString())) {
                    tvOk.setSelected(true);
                } else {
                    tvOk.setSelected(false);
                }
            }
        });
    }

    @Override
    public void onBackRefresh() {

    }

    //修改密码
    private void httpChangePsw() {

        showProgress();

        Map<String, String> map = new HashMap<>();
        map.put("mobile", phone);
        map.put("code", code);
        map.put("password", etPsw.getText().toString());
        map.put("token", token);

        HttpFactory.getHttpApi().changePsw(map)
                .compose(HttpObserver.schedulersNoLoading()).as(HttpObserver.life(SetEditPswActivity2.this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        hideProgress();
                        if (new JsonData(result).isOk()) {
                            MessageSystem messageSystem = new MessageSystem();
                            messageSystem.setType("changePsw");
                            // Posted before finishing, so the first step still open underneath
                            // also closes and neither screen is left behind.
                            EventBus.getDefault().post(messageSystem);
                            finish();
                        } else {
                            // A response that is not ok shows a general failure message and keeps
                            // the screen open for another attempt.
                            ToastUtil.showShort("修改密码失败！");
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

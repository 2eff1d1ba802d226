/*
 * First step of changing the password: the user enters a phone number, requests an SMS code and
 * has the server check it. The send button's own label doubles as the countdown state. It reads
 * the default label only while no countdown runs, and both the click handler and the send callback
 * test that label before sending or starting a timer. A verified code yields a token, which is
 * passed with the phone and code in a Bundle to SetEditPswActivity2. That screen posts a
 * "changePsw" event on success, and onMessageEvent then closes this one too.
 */
package cn.telnolix.smt.project.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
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
import cn.telnolix.smt.project.bean.CheckCodeBean;
import cn.telnolix.smt.utils.ToastUtil;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class SetEditPswActivity extends BaseActivity {

    private ImageView imgBack, imgClearPhone, imgClearCode;

    private EditText etPhone, etCode;
    private TextView tvSendCode, tvNext;

    /**
     * Countdown length in seconds, multiplied by 1000 for CountDownTimer, so 60 gives a 60000 ms
     * timer that ticks every 1000 ms.
     */
    private int Count_down_time = 60;

    /**
     * Created only after a successful send, and cancelled in onDestroy so its callbacks stop
     * updating views once the screen is gone.
     */
    private CountDownTimer countDownTimer;

    @Override
    public int initLayout() {
        return R.layout.activity_set_edit_psw;
    }

    @Override
    public void initView() {
        imgBack = (ImageView) findViewById(R.id.img_back_edit_psw);
        etPhone = (EditText) findViewById(R.id.et_phone);
        etCode = (EditText) findViewById(R.id.et_code);
        tvSendCode = (TextView) findViewById(R.id.tv_get_code);
        tvNext = (TextView) findViewById(R.id.tv_next_edit_psw);
        imgClearPhone = (ImageView) findViewById(R.id.img_clear_phone);
        imgClearCode = (ImageView) findViewById(R.id.img_clear_code);

    }

    @Override
    public void doBusiness(Bundle savedInstanceState) {
        //退出
        imgBack.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });

        //清空手机号
        imgClearPhone.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                etPhone.setText("");
            }
        });

        //清空验证码
        imgClearCode.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                etCode.setText("");
            }
        });

        //输入手机号输出和发送按钮变化
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // tvNext is marked selected only while both fields are non-empty, and clearing
                // either field deselects it. The selected state only changes how the button looks,
                // because the next-step click handler checks the fields itself.
                if (!TextUtils.isEmpty(editable.toString())) {
                    imgClearPhone.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(etCode.getText().toString())) {
                        tvNext.setSelected(true);
                    }
                } else {
                    imgClearPhone.setVisibility(View.GONE);
                    tvNext.setSelected(false);
                }
            }
        });

        //输入验证码输出和发送按钮变化
        etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (!TextUtils.isEmpty(editable.toString())) {
                    imgClearCode.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(etPhone.getText().toString())) {
                        tvNext.setSelected(true);
                    }
                } else {
                    imgClearCode.setVisibility(View.GONE);
                    tvNext.setSelected(false);
                }
            }
        });

        //发送验证码
        tvSendCode.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {

                if (TextUtils.isEmpty(etPhone.getText().toString())) {
                    ToastUtil.showShort("请输入手机号码！");
                    return;
                }

                // Rejects only numbers shorter than 11 characters. The next-step handler is
                // stricter and needs exactly 11, so a 12-character entry can receive a code but
                // cannot go on.
                if (etPhone.getText().length() < 11) {
                    ToastUtil.showShort("请输入正确手机号码！");
                    return;
                }
                // Any label other than the default means a countdown is running, so taps are
                // ignored until onFinish restores it.
                if (!tvSendCode.getText().toString().equals("获取验证码")) {
                    return;
                }
                httpSendCode();
            }
        });

        //下一步
        tvNext.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {

                if (TextUtils.isEmpty(etPhone.getText())) {
                    ToastUtil.showShort("请输入手机号！");
                    return;
                }

                if (etPhone.getText().length() != 11) {
                    ToastUtil.showShort("请输入正确手机号！");
                    return;
                }

                if (TextUtils.isEmpty(etCode.getText().toString())) {
                    ToastUtil.showShort("请输入验证码！");
                    return;
                }

                httpCheckCode();
            }
        });

    }

    /**
     * Closes this screen when SetEditPswActivity2 posts its "changePsw" event after a successful
     * change. Other event types are ignored.
     */
    @Override
    public void onMessageEvent(MessageSystem event) {
        if (event.getType().equals("changePsw")) {
            finish();
        }
    }

    @Override
    public void onBackRefresh() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    //发送验证码
    private void httpSendCode() {

        showProgress();

        Map<String, String> map = new HashMap<>();
        // The number is trimmed here but not in httpCheckCode, which sends the raw text.
        map.put("mobile", etPhone.getText().toString().trim());

        HttpFactory.getHttpApi().sencCode(map)
                .compose(HttpObserver.schedulersNoLoading()).as(HttpObserver.life(SetEditPswActivity.this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        hideProgress();
                        if (new JsonData(result).isOk()) {
                            // Checks the label again so a second success response cannot start
                            // another timer over one that is running.
                            if (tvSendCode.getText().equals("获取验证码")) {
                                countDownTimer = new CountDownTimer(Count_down_time * 1000, 1000) {
                                    @Override
                                    public void onTick(long millisUntilFinished) {
                                        // Shows whole seconds left: 59999 ms remaining gives 59999
                                        // / 1000 = 59, shown as "59s".
                                        tvSendCode.setText(millisUntilFinished / 1000 + "s");
                                        tvSendCode.setTextColor(getResources().getColor(R.color.color_333333));
                                    }
                                    @Override
                                    public void onFinish() {
                                        // Restoring exactly the default label is what allows
                                        // sending again, since both label checks compare against
                                        // it.
                                        tvSendCode.setText("获取验证码");
                                        tvSendCode.setTextColor(getResources().getColor(R.color.color_hint));
                                    }
                                }.start();
                            }
                        }
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        hideProgress();
                        ToastUtil.showShort(errorMsg);
                    }
                }));
    }


    //校验验证码
    private void httpCheckCode(){
        showProgress();

        Map<String, String> map = new HashMap<>();
        map.put("mobile",etPhone.getText().toString());
        map.put("code",etCode.getText().toString());
        HttpFactory.getHttpApi().verifyMobile(map)
                .compose(HttpObserver.schedulersNoLoading()).as(HttpObserver.life(SetEditPswActivity.this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {

                        hideProgress();
                        if (new JsonData(result).isOk()){
                            // Only the token is read from the parsed bean. Phone and code are read
                            // from the inputs again, so edits made while the request was running
                            // go along with the token.
                            CheckCodeBean checkCodeBean = new Gson().fromJson(result,CheckCodeBean.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("phone",etPhone.getText().toString());
                            bundle.putString("code",etCode.getText().toString());
                            bundle.putString("token",checkCodeBean.getData().getToken());
                            // This screen stays open underneath and closes later on the changePsw
                            // event.
                            startActivityNormal(SetEditPswActivity2.class,bundle);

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

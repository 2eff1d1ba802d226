/*
 * Asks the server to send a verification code for a mobile number, then checks the typed code. If
 * the server accepts it, the screen opens SetPayActivity with the bundle's "type" and the code,
 * and finishes itself. The send button's label doubles as its state: while a 60-second
 * CountDownTimer shows the seconds left, taps are ignored, and the label is restored when the
 * timer ends. Text watchers on the phone and code fields show each clear icon and mark the next
 * button selected once both are filled. The timer is cancelled in onDestroy, and a "changePsw"
 * event also closes the screen.
 */
package cn.telnolix.smt.project.activity.w_activity;

import android.content.Intent;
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
import cn.telnolix.smt.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class SetPayYZMPswActivity extends BaseActivity {
    private ImageView imgBack;
    private EditText etPhone;
    private EditText etCode;
    private EditText et_name;
    private TextView tvSendCode;
    private TextView tvNext;
    private ImageView imgClearPhone;
    private ImageView imgClearCode;
    /**
     * Read from the start bundle and passed on unchanged; SetPayActivity treats 2 and 3 as the
     * modes that need the code.
     */
    int type;

    @Override
    public int initLayout() {
        return R.layout.activity_set_paypwd_yz;
    }

    @Override
    public void initView() {
        imgBack = findViewById(R.id.img_back_edit_psw);
        etPhone = findViewById(R.id.et_phone);
        etCode = findViewById(R.id.et_code);
        et_name = findViewById(R.id.et_name);
        tvSendCode = findViewById(R.id.tv_get_code);
        tvNext = findViewById(R.id.tv_next_edit_psw);
        imgClearPhone = findViewById(R.id.img_clear_phone);
        imgClearCode = findViewById(R.id.img_clear_code);
    }

    /**
     * Length of the resend countdown in seconds; it is multiplied by 1000 for the timer's total in
     * milliseconds.
     */
    private int Count_down_time = 60;

    /**
     * Created only after a successful send request and null until then, hence the null check in
     * onDestroy.
     */
    private CountDownTimer countDownTimer;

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
        // Cancelling stops pending ticks from writing to tvSendCode after the activity is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void doBusiness(Bundle savedInstanceState) {

        type = getBundle().getInt("type");

        imgBack.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });
        imgClearPhone.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                etPhone.setText("");
            }
        });

        imgClearCode.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                etCode.setText("");
            }
        });

        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The next button is selected only when both fields hold text, and clearing either
                // field deselects it. The selection is only visual, because the click handler
                // checks the fields again.
                if (!TextUtils.isEmpty(s.toString())) {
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
        etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Mirrors the phone watcher, checking the phone field instead.
                if (!TextUtils.isEmpty(s.toString())) {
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

        tvSendCode.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (TextUtils.isEmpty(etPhone.getText().toString())) {
                    ToastUtil.showShort( "请输入手机号码！");
                    return;
                }
                // Here a number is rejected only when it is shorter than 11 characters, while the
                // next button requires exactly 11.
                if (etPhone.getText().length() < 11) {
                    ToastUtil.showShort( "请输入正确手机号码！");
                    return;
                }
                // Any label other than the idle text means a countdown is running, so the tap is
                // dropped instead of requesting another code.
                if (!tvSendCode.getText().toString().equals("获取验证码")) {
                    return;
                }
                httpSendCode();
            }
        });

        tvNext.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (TextUtils.isEmpty(etPhone.getText())) {
                    ToastUtil.showShort( "请输入手机号！");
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
                // The name has to be filled in, but httpCheckCode sends only the mobile number and
                // the code.
                if (TextUtils.isEmpty(et_name.getText().toString())) {
                    ToastUtil.showShort("请输入姓名！");
                    return;
                }
                httpCheckCode();
            }
        });

    }


    private void httpSendCode() {
        showProgress();

        Map<String, String> map = new HashMap<>();
        map.put("mobile", etPhone.getText().toString().trim());
        HttpFactory.getHttpApi().sencCode(map).compose(HttpObserver.schedulersNoLoading()).
                as(HttpObserver.life(SetPayYZMPswActivity.this)).
                subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        hideProgress();
                        JsonData jsonData = new JsonData(result);
                        if (jsonData.isOk()) {
                            // Start the countdown only when it is not already running
                            if (tvSendCode.getText().equals("获取验证码")) {
                                // The timer runs for 60 × 1000 = 60000 ms with a tick every 1000
                                // ms. A tick with 45300 ms left shows "45s", because of integer
                                // division.
                                countDownTimer = new CountDownTimer(Count_down_time * 1000, 1000) {
                                    @Override
                                    public void onTick(long l) {
                                        tvSendCode.setText(l / 1000 + "s");
                                        tvSendCode.setTextColor(getResources().getColor(R.color.color_333333));
                                    }

                                    @Override
                                    public void onFinish() {
                                        // Restoring the idle label reopens the send button, since
                                        // both the click check and the check above compare against
                                        // this text.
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

    private void httpCheckCode() {
        showProgress();

        Map<String, String> map = new HashMap<>();
        map.put("mobile", etPhone.getText().toString());
        map.put("code", etCode.getText().toString());
        HttpFactory.getHttpApi().verifyMobile1(map).compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(SetPayYZMPswActivity.this)).
                subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        hideProgress();

                        JsonData jsonData = new JsonData(result);
                        // Only an ok reply moves on. The typed code is forwarded as "code", which
                        // SetPayActivity sends with the new password in modes 2 and 3. A reply
                        // that is not ok only hides the dialog.
                        if (jsonData.isOk()) {
                            Intent intent = new Intent(SetPayYZMPswActivity.this,SetPayActivity.class);
                            intent.putExtra("type", type);
                            intent.putExtra("code", etCode.getText().toString());
                            startActivity(intent);
                            // Finishing removes this screen from the back stack, so going back
                            // from SetPayActivity does not return here.
                            finish();
                        }
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        hideProgress();
                        ToastUtil.showShort( errorMsg);
                    }
                }));
    }

}

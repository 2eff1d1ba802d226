/*
 * First step of a password reset: the user enters an 11-character phone number, requests an SMS
 * code, types the code, and submits both for verification. The text of tvGetCode doubles as state:
 * while it reads "获取验证码" a new code may be requested. After a successful send, a 60-second
 * CountDownTimer replaces that text with the remaining seconds until onFinish restores it. A
 * successful verification parses the reply into CheckCodeBean and starts ForgetPass2Activity with
 * the phone and the returned token. That screen later posts a "changePsw" event, which
 * onMessageEvent answers by closing this one, and onDestroy cancels the timer so its ticks stop
 * touching views once the activity is gone.
 */
package cn.telnolix.smt.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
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
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.youth.banner.util.LogUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 忘记密码
 */
public class ForgetPassActivity extends BaseActivity {

    private ImageView imgBack;
    private TextView tvNext;
    private EditText etPhone;
    private EditText etCode;
    private TextView tvGetCode;
    private ImageView imgClearPhone;
    private ImageView imgClearCode;

    private String TAG = "loginActivity";
    /**
     * Countdown length in seconds; it is multiplied by 1000 when the timer is built, so 60 gives a
     * 60000 ms run.
     */
    private int Count_down_time = 60;
    /**
     * Assigned only after a successful send while the button shows its idle label; onDestroy
     * cancels it and clears the reference.
     */
    private CountDownTimer countDownTimer;

    @Override
    public void initView() {
        imgBack = findViewById(R.id.img_back_forget_pass);
        tvNext = findViewById(R.id.tv_next);
        tvGetCode = findViewById(R.id.tv_get_code);
        etPhone = findViewById(R.id.et_phone);
        etCode = findViewById(R.id.et_code);
        imgClearPhone = findViewById(R.id.img_clear_phone);
        imgClearCode = findViewById(R.id.img_clear_code);
    }

    @Override
    public void doBusiness(Bundle mBundle) {
        imgBack.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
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
                // The next button becomes selected only when both fields are non-empty, and
                // emptying either field unselects it. For example, if the phone is typed first
                // with the code still empty, it stays unselected until the first code character
                // makes the code watcher select it.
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

        imgClearPhone.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Setting empty text fires the phone watcher above, which hides this clear icon
                // and unselects the next button.
                etPhone.setText("");
            }
        });
        imgClearCode.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Likewise fires the code watcher, hiding the code clear icon and unselecting the
                // next button.
                etCode.setText("");
            }
        });

        tvGetCode.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (TextUtils.isEmpty(etPhone.getText())){
                    ToastUtil.showShort("请输入手机号！");
                    return;
                }
                // Only the trimmed length is compared with 11 here; the characters themselves are
                // not checked.
                if (etPhone.getText().toString().trim().length()!=11){
                    ToastUtil.showShort("请输入正确手机号！");
                    return;
                }
                // While the countdown runs the label shows seconds such as "42s", so taps are
                // ignored until onFinish restores this exact text.
                if (!tvGetCode.getText().toString().equals("获取验证码")) {
                    return;
                }
                httpSendCode();
            }
        });
        tvNext.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (TextUtils.isEmpty(etPhone.getText())) {
                    ToastUtil.showShort("请输入手机号！");
                    return;
                }
                // This length check uses the untrimmed text, so surrounding spaces count toward
                // the 11.
                if (etPhone.getText().length() != 11) {
                    ToastUtil.showShort("请输入正确手机号！");
                    return;
                }

                if (TextUtils.isEmpty(etCode.getText())) {
                    ToastUtil.showShort("请输入验证码！");
                    return;
                }
                // The code is only checked for being non-empty; whether it matches is decided by
                // the verify endpoint.
                httpCheckCode();
            }
        });
    }



    /**
     * 友盟
     */
    UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            LogUtils.e("umeng:-----onStart------");
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            LogUtils.e("umeng:-----成功了------");

            String uid = data.get("openid");
            String name = data.get("name");
            String iconurl = data.get("iconurl");
            String gender = data.get("gender");
            LogUtils.e(uid + "--" + name);

        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            LogUtils.e("umeng:-----失败------");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform,int action) {
            LogUtils.e("umeng:-----取消了------");
        }
    };

    /**
     * eventbus
     */
    @Override
    public void onMessageEvent(MessageSystem event) {
        // The base class gets the event first; of the event types, only "changePsw" is acted on
        // here, which ForgetPass2Activity posts after a successful password change.
        super.onMessageEvent(event);
        switch (event.getType()){
            case "changePsw":
                finish();
                break;
        }
    }

    @Override
    public void onBackRefresh() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to UMShareAPI so the share SDK can complete any authorization flow
        // it started from this screen.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * http
     */
    private void httpSendCode() {
        // The progress indicator is shown before the validation below, so each early return has to
        // hide it again.
        showProgress();

        if (TextUtils.isEmpty(etPhone.getText().toString())) {
            hideProgress();
            ToastUtil.showShort("请输入手机号！");
            return;
        }
        if (etPhone.getText().toString().length() != 11) {
            hideProgress();
            ToastUtil.showShort("请输入正确手机号！");
            return;
        }

        Map<String, String> params = new HashMap<>();
        // The number is trimmed before it is sent.
        params.put("mobile", etPhone.getText().toString().trim());
        HttpFactory.getHttpApi().sencCode(params)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        hideProgress();
                        JsonData jsonData = new JsonData(result);
                        if (jsonData.isOk()) {
                            // Rechecking the label means a successful reply that arrives while a
                            // countdown is already running does not start a second timer.
                            if (tvGetCode.getText().equals("获取验证码")) {
                                // 60 * 1000 gives 60000 ms in total with a tick every 1000 ms;
                                // with 42300 ms left, integer division by 1000 yields 42, so the
                                // label reads "42s".
                                countDownTimer = new CountDownTimer(Count_down_time * 1000, 1 * 1000) {
                                    //millisInFuture总计时长,countDowmInterval时间间隔(一般为1000ms)
                                    @Override
                                    public void onTick(long millisUntilFinished) {
                                        // 每隔countDowmInterval毫秒执行一次
                                        tvGetCode.setText(millisUntilFinished / 1000 + "s");
                                        // The darker color marks the counting state; onFinish
                                        // switches back to the hint color.
                                        tvGetCode.setTextColor(getResources().getColor(R.color.color_333333));
                                    }

                                    @Override
                                    public void onFinish() {
                                        // Restoring this exact text re-enables requests, because
                                        // the click handler compares the label against it.
                                        tvGetCode.setText("获取验证码");
                                        tvGetCode.setTextColor(getResources().getColor(R.color.color_hint));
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
        Map<String, String> params = new HashMap<>();
        // Phone and code are sent untrimmed, as typed.
        params.put("mobile", etPhone.getText().toString());
        params.put("code", etCode.getText().toString());
        HttpFactory.getHttpApi().verifyMobile(params)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        hideProgress();
                        JsonData jsonData = new JsonData(result);
                        if (jsonData.isOk()) {
                            Gson gson=new Gson();
                            // The same reply string is parsed again with Gson, this time into
                            // CheckCodeBean, to reach data.token.
                            CheckCodeBean checkCodeBean= gson.fromJson(result,CheckCodeBean.class);

                            Bundle bundle=new Bundle();
                            bundle.putString("phone",etPhone.getText().toString());
                            // The verify-step token, not the SMS code, goes under the "code" key,
                            // and ForgetPass2Activity sends it as "token".
                            bundle.putString("code",checkCodeBean.getData().getToken());
                            // No finish() is called here; this screen closes when the "changePsw"
                            // event arrives.
                            startActivityNormal(ForgetPass2Activity.class,bundle);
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
        return R.layout.activity_forget_pass;
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops pending ticks and onFinish from writing to tvGetCode after the activity
        // is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroy();
    }

    Handler handler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
        }
    };

}

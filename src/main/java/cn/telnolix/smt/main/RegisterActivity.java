/*
 * Registration screen that collects a phone number, an SMS code, a password and an optional email,
 * and turns the register button on or off as the fields fill. Sending a code posts the phone
 * number and, on an ok reply, starts a 60-second countdown on the send-code label. That label's
 * text doubles as the "idle" flag which blocks resends until the countdown ends. Registering posts
 * the form, stores the returned account data in AccountManager, opens MainActivity, broadcasts a
 * "login" event and closes this screen. Every network call runs through HttpObserver with a
 * lifecycle binding, and onDestroy cancels any running countdown.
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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.telnolix.smt.R;
import cn.telnolix.smt.base.AccountManager;
import cn.telnolix.smt.base.BaseActivity;
import cn.telnolix.smt.base.OnNoDoubleClickListener;
import cn.telnolix.smt.base.WebviewActivity;
import cn.telnolix.smt.base.event.MessageSystem;
import cn.telnolix.smt.network.HttpFactory;
import cn.telnolix.smt.network.netapi.JsonData;
import cn.telnolix.smt.network.netutils.HttpObserver;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultListener;
import cn.telnolix.smt.network.netutils.OnSuccessAndFaultSub;
import cn.telnolix.smt.project.bean.RegisterBean;
import cn.telnolix.smt.utils.Regular;
import cn.telnolix.smt.utils.ToastUtil;

import com.google.gson.Gson;
import com.uber.autodispose.ObservableSubscribeProxy;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.youth.banner.util.LogUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class RegisterActivity extends BaseActivity {


    private ImageView imgBack;
    /**
     * The text of etNick is checked as an email address and sent under the "email" key; it is
     * optional.
     */
    private EditText etNick, etPhone, etCode, etPassword;
    private TextView tvSendCode,tvLoginCode,tvLoginPass,tvRegister,tvService,tvPrivacy;
    private ImageView imgClearPhone, imgClearCode;

    private CheckBox checkBox;


    @Override
    public int initLayout() {
        // Layout whose ids are looked up in initView.
        return R.layout.activity_register;
    }

    @Override
    public void initView() {
        // Every listener set in doBusiness dereferences these fields, so they must be bound before
        // doBusiness runs.
        tvService=findViewById(R.id.tv_service);
        tvPrivacy=findViewById(R.id.tv_privacy);

        checkBox=findViewById(R.id.cb_login);
        imgBack = findViewById( R.id.img_back_register);
        etNick = findViewById( R.id.et_nick);
        etPhone = findViewById(R.id.et_phone);
        etCode = findViewById(R.id.et_code);
        tvSendCode = findViewById(R.id.tv_get_code);
        etPassword = findViewById(R.id.et_pass);
        tvLoginCode = findViewById(R.id.tv_login_code);
        tvLoginPass = findViewById(R.id.tv_login_pass);
        imgClearPhone = findViewById(R.id.img_clear_phone);
        imgClearCode = findViewById(R.id.img_clear_code);
        tvRegister = findViewById(R.id.tv_register);

    }

    /**
     * 验证码发送时长
     */
    private int Count_down_time=60;

    /**
     * Created only after a successful send-code reply and held so onDestroy can cancel it; stays
     * null if no code was ever sent.
     */
    private CountDownTimer countDownTimer;






    @Override
    public void doBusiness(Bundle savedInstanceState) {
        // The service and privacy links differ only in the "type" value handed to WebviewActivity:
        // "2" here and "1" below.
        tvService.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {

                Bundle bundle =new Bundle();
                bundle.putString("type","2");
                startActivityNormal(WebviewActivity.class,bundle);
            }
        });
        tvPrivacy.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Bundle bundle =new Bundle();
                bundle.putString("type","1");
                startActivityNormal(WebviewActivity.class,bundle);
            }
        });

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
        // Keeps the phone clear icon in step with the field and, when every field has text,
        // selects the register button.
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A non-empty phone field selects the button only if code, email and password are
                // also non-empty; an empty phone always deselects it and hides the clear icon.
                if (!TextUtils.isEmpty(s.toString())) {
                    imgClearPhone.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(etCode.getText().toString()) && !TextUtils.isEmpty(etNick.getText().toString()) && !TextUtils.isEmpty(etPassword.getText().toString())) {
                        tvRegister.setSelected(true);
                    }
                } else {
                    imgClearPhone.setVisibility(View.GONE);
                    tvRegister.setSelected(false);
                }
            }
        });

        // Same rule as the phone watcher, applied to the code field and its clear icon.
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
                    if (!TextUtils.isEmpty(etPhone.getText().toString()) && !TextUtils.isEmpty(etNick.getText().toString()) && !TextUtils.isEmpty(etPassword.getText().toString())) {
                        tvRegister.setSelected(true);
                    }
                } else {
                    imgClearCode.setVisibility(View.GONE);
                    tvRegister.setSelected(false);
                }
            }
        });

        // Re-evaluates all four fields on every password edit. For example, all filled gives
        // selected, and clearing the password gives deselected.
        etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(etPhone.getText().toString())||TextUtils.isEmpty(etCode.getText().toString())||TextUtils.isEmpty(etNick.getText().toString())|| TextUtils.isEmpty(etPassword.getText().toString())) {
                    tvRegister.setSelected(false);
                } else {
                    tvRegister.setSelected(true);
                }
            }
        });

        // A code is requested only for a non-empty, 11-character phone number while the label
        // shows its idle text.
        tvSendCode.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (TextUtils.isEmpty(etPhone.getText().toString())){
                    ToastUtil.showShort("请输入手机号！");
                    return;
                }
                if (etPhone.getText().length()!=11){
                    ToastUtil.showShort("请输入正确手机号！");
                    return;
                }
                // While the countdown runs, the label shows something like "42s", so this
                // comparison fails and repeated taps are ignored.
                if (!tvSendCode.getText().toString().equals("获取验证码")) {
                    return;
                }
                httpSendCode();
            }
        });

        // Switching to a login screen closes this one, so back does not return to registration.
        tvLoginPass.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                startActivityNormal(Login2Activity.class,null);
                finish();
            }
        });

        tvLoginCode.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                startActivityNormal(LoginActivity.class,null);
                finish();
            }
        });

        // Checks run in this order: phone present, phone length 11, code, password, email format
        // if given, and finally the agreement checkbox. The first failure shows a toast and stops.
        tvRegister.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (TextUtils.isEmpty(etPhone.getText().toString())){
                    ToastUtil.showShort("请输入手机号！");
                    return;
                }
                if (etPhone.getText().length()!=11){
                    ToastUtil.showShort("请输入正确手机号！");
                    return;
                }
                if (TextUtils.isEmpty(etCode.getText().toString())){
                    ToastUtil.showShort("请输入验证码！");
                    return;
                }

                if (TextUtils.isEmpty(etPassword.getText().toString())){
                    ToastUtil.showShort("请输入密码！");
                    return;
                }
                // An empty email field skips the format check entirely; only non-empty text must
                // pass Regular.isEmail.
                if (!TextUtils.isEmpty(etNick.getText().toString())){
                    if (!Regular.isEmail(etNick.getText().toString())){
                        ToastUtil.showShort("邮箱格式有误！");
                        return;
                    }
                }
                // Registration is sent only when the terms checkbox is ticked; otherwise a
                // reminder toast is shown.
                if (checkBox.isChecked()) {
                    httpRegister();
                } else {
                    ToastUtil.showShort("请先阅读并同意《服务条款》和《隐私协议》");
                }
            }
        });

    }

    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {

        }
    };

    /**
     * Receives the results of the platform authorization started in wxLogin. On completion it
     * reads openid, name, iconurl and gender from the returned map but only logs the id and name.
     */
    UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            LogUtils.e("umeng:-----onStart------");
        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            LogUtils.e("umeng:-----成功了------");
            String userId = map.get("openid");
            String screenName = map.get("name");
            String iconUrl = map.get("iconurl");
            String gender = map.get("gender");
            LogUtils.e(userId + "--" + screenName);
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            LogUtils.e("umeng:-----失败------");
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            LogUtils.e("umeng:-----取消了------");
        }
    };

    /**
     * 微信登录
     */
    private void wxLogin() {
        // Asks the Umeng SDK for WeChat user info, with the results going to authListener.
        UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.WEIXIN, authListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results on to UMShareAPI so that the authorization started by wxLogin
        // can report back to authListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    private void httpRegister(){
        // The progress indicator is hidden in both onSuccess and onFault, so either outcome clears
        // it.
        showProgress();
        Map<String, String> map = new HashMap<>();
        map.put("mobile", etPhone.getText().toString().trim());
        map.put("password", etPassword.getText().toString().trim());
        // The "email" key is left out of the request when the field is empty, rather than sent as
        // an empty string.
        if (!TextUtils.isEmpty(etNick.getText().toString())) {
            map.put("email", etNick.getText().toString().trim());
        }
        map.put("code", etCode.getText().toString().trim());

        // HttpObserver.life(this) ties the subscription to this activity's lifecycle, so no
        // callback arrives after the screen is gone.
        HttpFactory.getHttpApi()
                .register(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        hideProgress();
                        JsonData jsonData = new JsonData(result);
                        // If the reply is not ok, nothing further happens beyond hiding the
                        // progress indicator; no account data is stored.
                        if (jsonData.isOk()) {
                            // The whole raw reply is parsed again into RegisterBean; the account
                            // fields come from its data object.
                            RegisterBean registerBean = new Gson().fromJson(result, RegisterBean.class);
                            AccountManager.setToken( registerBean.getData().getToken());
                            AccountManager.setPhone( registerBean.getData().getMobile());
                            AccountManager.setUid( registerBean.getData().getUid());
                            AccountManager.setGroup( registerBean.getData().getGroup());
                            // The attest value is turned into a string by appending "" because
                            // AccountManager stores it as text.
                            AccountManager.setAttest( registerBean.getData().getAttest()+"");
                            startActivityNormal(MainActivity.class,null);

                            // A MessageSystem of type "login" is posted on the default EventBus so
                            // that other subscribers can react to the new session; finish() then
                            // removes this screen.
                            MessageSystem message = new MessageSystem();
                            message.setType("login");
                            EventBus.getDefault().post(message);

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

    /**
     * 发送验证码
     */
    private void httpSendCode() {

        // Repeats the phone checks from the click handler because this method sends the request
        // itself.
        showProgress();
        if (TextUtils.isEmpty(etPhone.getText().toString())){
            ToastUtil.showShort("请输入手机号！");
            return;
        }
        if (etPhone.getText().toString().length()!=11){
            ToastUtil.showShort("请输入正确手机号！");
            return;
        }
        Map<String, String> map = new HashMap<>();
        // Only the trimmed phone number is sent; the length check above uses the untrimmed text.
        map.put( "mobile", etPhone.getText().toString().trim());


        HttpFactory.getHttpApi()
                .sencCode(map)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {

                        hideProgress();
                        JsonData jsonData = new JsonData(result);
                        if (jsonData.isOk()) {
                            // Starts a countdown only if the label is still idle, so an ok reply
                            // can never create a second timer.
                            if (tvSendCode.getText().equals("获取验证码")) {
                                // Count_down_time is 60, so the timer runs 60 × 1000 = 60000 ms
                                // and ticks every 1000 ms.
                                countDownTimer = new CountDownTimer(Count_down_time * 1000, 1000) {
                                    @Override
                                    public void onTick(long millisUntilFinished) {
                                        // Shows whole seconds left: 42500 ms remaining gives 42500
                                        // / 1000 = 42, shown as "42s", with greyed text and the
                                        // label selected.
                                        tvSendCode.setText(millisUntilFinished / 1000 + "s");
                                        tvSendCode.setTextColor(getResources().getColor(R.color.color_999999));
                                        tvSendCode.setSelected(true);
                                    }

                                    @Override
                                    public void onFinish() {
                                        // Restoring the idle text is what lets the click handler's
                                        // text comparison pass again and allow a new request.
                                        tvSendCode.setText("获取验证码");
                                        tvSendCode.setTextColor(getResources().getColor(R.color.color_blue));
                                        tvSendCode.setSelected(false);
                                    }
                                };
                                countDownTimer.start();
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

    @Override
    protected void onDestroy() {
        // Cancelling stops onTick and onFinish from touching views after the activity is
        // destroyed; the null check covers the case where no code was sent.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onBackRefresh() {

    }
}

/*
 * Runs the phone-and-password login screen: two text watchers keep the login button's selected
 * state and the clear icons in step with the inputs, and a countdown timer drives the
 * verification-code label. A valid login tap calls httpLogin, which posts the credentials, then
 * signs the user into the TUI chat layer, and only after both succeed stores the account fields,
 * broadcasts a "login" event and opens MainActivity. The WeChat button goes through UMShareAPI,
 * whose result comes back through onActivityResult into authListener. countDownTimer is shared
 * between the code click handler and onDestroy, which cancels it.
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
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.telnolix.smt.MyApp;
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
import cn.telnolix.smt.project.bean.UserInfo;
import cn.telnolix.smt.signature.GenerateTestUserSig;
import cn.telnolix.smt.utils.ToastUtil;
import cn.telnolix.smt.utils.imutils.TUIUtils;

import com.google.gson.Gson;
import com.tencent.qcloud.tuicore.TUILogin;
import com.tencent.qcloud.tuicore.interfaces.TUICallback;
import com.uber.autodispose.ObservableSubscribeProxy;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.youth.banner.util.LogUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

public class Login2Activity extends BaseActivity {
    // Tencent IM SDKAppID (placeholder)
    private static final int IM_SDK_APP_ID = 0;

    /**
     * Tag for the chat-login failure log in httpLogin.
     */
    private String TAG = "loginActivity";

    private ImageView imgBack;
    private TextView tvLogin;
    private TextView tvWeixin;
    private CheckBox checkBox;
    private TextView tvService;
    private TextView tvPrivacy;
    private TextView tvNewUser;
    private TextView tvLoginPass;
    private TextView tvGetCode;
    private TextView tvAgree;
    private EditText etPhone;
    private EditText etPsw;
    private ImageView imgClearPhone;
    private ImageView imgClearCode;

    /**
     * Countdown length in seconds; multiplied by 1000 to get the timer's total milliseconds.
     */
    private int Count_down_time = 60;
    /**
     * Set only when a countdown starts, so it stays null if the code button was never used;
     * onDestroy checks for that.
     */
    private CountDownTimer countDownTimer;

    @Override
    public int initLayout() {
        return R.layout.activity_login2;
    }

    @Override
    public void initView() {
        imgBack = findViewById(R.id.img_back_login2);
        tvLogin = findViewById(R.id.tv_login);
        tvWeixin = findViewById(R.id.tv_weixin);
        checkBox = findViewById(R.id.cb_login);
        tvService = findViewById(R.id.tv_service);
        tvPrivacy = findViewById(R.id.tv_privacy);
        tvNewUser = findViewById(R.id.tv_new);
        tvLoginPass = findViewById(R.id.tv_login_pass);
        tvGetCode = findViewById(R.id.tv_get_code);
        tvAgree = findViewById(R.id.tv_agree);
        etPhone = findViewById(R.id.et_phone);
        etPsw = findViewById(R.id.et_psw);
        imgClearPhone = findViewById(R.id.img_clear_phone);
        imgClearCode = findViewById(R.id.img_clear_code);
    }

    @Override
    public void onBackRefresh() {

    }

    @Override
    public void doBusiness(Bundle savedInstanceState) {
        // Every handler except the WeChat one uses OnNoDoubleClickListener, so a quick second tap
        // does not run the action twice.
        imgBack.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });

        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The login button is selected only while both fields hold text. Typing here
                // selects it only if the password is already filled, and clearing this field
                // always deselects it.
                if (!TextUtils.isEmpty(editable.toString())) {
                    imgClearPhone.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(etPsw.getText().toString())) {
                        tvLogin.setSelected(true);
                    }
                } else {
                    imgClearPhone.setVisibility(View.GONE);
                    tvLogin.setSelected(false);
                }
            }
        });

        etPsw.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Mirror of the phone watcher. Together the two watchers keep the rule: selected
                // exactly when neither field is empty.
                if (!TextUtils.isEmpty(editable.toString())) {
                    imgClearCode.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(etPhone.getText().toString())) {
                        tvLogin.setSelected(true);
                    }
                } else {
                    imgClearCode.setVisibility(View.GONE);
                    tvLogin.setSelected(false);
                }
            }
        });

        imgClearPhone.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Setting empty text fires the phone watcher, which hides this icon and deselects
                // the login button.
                etPhone.setText("");
            }
        });

        imgClearCode.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                etPsw.setText("");
            }
        });

        tvGetCode.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Same phone checks as the login button: the field must not be empty and must be
                // exactly 11 characters after trimming, so " 13800000000 " passes.
                if (TextUtils.isEmpty(etPhone.getText())) {
                    ToastUtil.showShort("请输入手机号！");
                    return;
                }
                if (etPhone.getText().toString().trim().length() != 11) {
                    ToastUtil.showShort("请输入正确手机号！");
                    return;
                }
                // The label shows the prompt text only when no countdown is running, because
                // onTick replaces it with seconds. Taps during a countdown therefore start no
                // second timer.
                if (tvGetCode.getText().equals("获取验证码")) {
                    // 60 * 1000 ms in total with a tick every 1000 ms. A tick with 45500 ms left
                    // shows "45s" through integer division.
                    countDownTimer = new CountDownTimer(
                            Count_down_time * 1000, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            tvGetCode.setText((millisUntilFinished / 1000)
                                    + "s");
                            tvGetCode.setTextColor(getResources().getColor(
                                    R.color.color_333333));
                        }

                        @Override
                        public void onFinish() {
                            // Putting the prompt text back is what lets the check above start a
                            // new countdown.
                            tvGetCode.setText("获取验证码");
                            tvGetCode.setTextColor(getResources().getColor(
                                    R.color.color_hint));
                        }
                    };
                    countDownTimer.start();
                }
            }
        });

        tvAgree.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Tapping the agreement text flips the checkbox, as tapping the box itself does.
                if (checkBox.isChecked()) {
                    checkBox.setChecked(false);
                } else {
                    checkBox.setChecked(true);
                }
            }
        });

        tvLogin.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (TextUtils.isEmpty(etPhone.getText())) {
                    ToastUtil.showShort("请输入手机号！");
                    return;
                }
                if (etPhone.getText().toString().trim().length() != 11) {
                    ToastUtil.showShort("请输入正确手机号！");
                    return;
                }
                if (TextUtils.isEmpty(etPsw.getText())) {
                    ToastUtil.showShort("请输入密码！");
                    return;
                }
                // All input checks come before the agreement check, so a user with bad input is
                // told about the input first.
                if (checkBox.isChecked()) {
                    httpLogin();
                } else {
                    ToastUtil.showShort("请先阅读并同意《服务条款》和《隐私协议》");
                }
            }
        });

        tvNewUser.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Opens LoginActivity and finishes this screen, so the two login screens do not
                // pile up on the back stack.
                Intent intent = new Intent(Login2Activity.this,LoginActivity.class);
                startActivity(intent);
                finish();
            }
        });

        tvLoginPass.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                startActivityNormal(ForgetPassActivity.class, null);
            }
        });

        tvWeixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wxLogin();
            }
        });

        tvService.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Bundle bundle = new Bundle();
                // The two agreement links open the same WebviewActivity and differ only in the
                // "type" extra: "2" here and "1" for privacy.
                bundle.putString("type", "2");
                startActivityNormal(WebviewActivity.class, bundle);
            }
        });

        tvPrivacy.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("type", "1");
                startActivityNormal(WebviewActivity.class, bundle);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops onTick and onFinish from reaching this screen's views after it is
        // destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    private void wxLogin(){
        // Asks UMShareAPI for the user's WeChat profile. The result reaches authListener only
        // because onActivityResult passes the returned intent on.
        UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.WEIXIN, authListener);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this hand-off the WeChat authorization result never reaches UMShareAPI, and
        // authListener is never called.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            LogUtils.e("umeng:-----onStart------");
        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            LogUtils.e("umeng:-----成功了------");
            // Reads the profile values the auth result puts in the map under these keys. A key
            // that is absent gives null. Only uid and name are logged.
            String uid = map.get("openid");
            //获取微信用户名
            String name = map.get("name");
            //获取微信用户头像url
            String iconUrl =  map.get("iconurl");
            //获取性别
            String gender = map.get("gender");
            LogUtils.e(uid + "--" + name);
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

    Handler handler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
        }
    };

    @Override
    public void onMessageEvent(MessageSystem messageSystem) {
        super.onMessageEvent(messageSystem);
        // Ends this screen when a "login" event arrives, including the one httpLogin itself posts.
        // Other event types get only the base class handling.
        switch (messageSystem.getType()){
            case "login":
                finish();
                break;
        }
    }

    private void httpLogin() {
        // Each path of the response listener calls hideProgress, so the spinner shown here is
        // always dismissed.
        showProgress();
        Map<String, String> map = new HashMap<>();
        // The mobile is trimmed but the password is sent exactly as typed, spaces included. The
        // type is fixed at "2".
        map.put("mobile", etPhone.getText().toString().trim());
        map.put("type", "2");
        map.put("code", "");
        map.put("password", etPsw.getText().toString());
        ((ObservableSubscribeProxy) HttpFactory.getHttpApi().login(map)
                .compose(HttpObserver.schedulersNoLoading()).as(HttpObserver.life(this)))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String jsonStr) {
                        hideProgress();
                        JsonData jsonData = new JsonData(jsonStr);
                        if (jsonData.isOk()) {
                            RegisterBean registerBean = new Gson().fromJson(jsonStr, RegisterBean.class);
                            // The chat user ID is the trimmed phone plus "_1", so "13800000000"
                            // becomes "13800000000_1". The same ID is used to store the user, to
                            // make the signature and to log in, so these three must stay in step.
                            MyApp.instance().init(0);
                            UserInfo.getInstance().setUserId(etPhone.getText().toString().trim() + "_1");
                            String userSig = GenerateTestUserSig.genTestUserSig(etPhone.getText().toString().trim() + "_1");
                            UserInfo.getInstance().setUserSig(userSig);
                            TUILogin.login(MyApp.instance(), IM_SDK_APP_ID, etPhone.getText().toString().trim() + "_1", userSig, TUIUtils.getLoginConfig(), new TUICallback() {
                                @Override
                                public void onError(final int code, final String desc) {
                                    // The failure callback may not run on the main thread, so the
                                    // toast is posted to the UI thread. The log call can run on
                                    // any thread.
                                    Login2Activity.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            com.tencent.qcloud.tuicore.util.ToastUtil.toastLongMessage("登录失败, errCode = " + code + ", errInfo = " + desc);
                                        }
                                    });
                                    Log.e(TAG, "imLogin errorCode = " + code + ", errorInfo = " + desc);
                                }

                                @Override
                                public void onSuccess() {
                                    // Account data is stored only after the chat login succeeds.
                                    // If the server accepts the login but the chat login fails,
                                    // nothing is kept and the user stays on this screen.
                                    UserInfo.getInstance().setAutoLogin(true);
                                    UserInfo.getInstance().setDebugLogin(true);
                                    AccountManager.setToken(registerBean.getData().getToken());
                                    AccountManager.setPhone(registerBean.getData().getMobile());
                                    AccountManager.setUid(registerBean.getData().getUid());
                                    AccountManager.setGroup(registerBean.getData().getGroup());
                                    // Concatenating with an empty string turns the attest value
                                    // into the String that setAttest takes.
                                    AccountManager.setAttest(""+registerBean.getData().getAttest());
                                    MessageSystem messageSystem = new MessageSystem();
                                    messageSystem.setType("login");
                                    // Screens that subscribe to "login" events can react to the
                                    // sign-in. This one finishes itself through onMessageEvent as
                                    // well.
                                    EventBus.getDefault().post(messageSystem);
                                    startActivityNormal(MainActivity.class,null);
                                    finish();
                                }
                            });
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
     * Builds a local tag set that holds the alias only when it is non-empty. A null or empty alias
     * leaves the set empty.
     */
    private void setTagAndAlias(String alis) {
        Set<String> tags = new HashSet<>();
        if (!TextUtils.isEmpty(alis)) {
            tags.add(alis);
        }
    }
}

/*
 * Runs the sign-in screen with three routes: SMS-code login, one-tap login through
 * PhoneNumberAuthHelper, and a WeChat profile request. initView binds the views and jumps straight
 * to MainActivity when a token is stored and no "type" extra was passed. Otherwise it starts the
 * auth SDK environment check, whose failure clears sdkAvailable so later one-tap taps open
 * Login2Activity instead. Code login posts to the server, then logs into the TUI chat with the
 * phone plus "_1" as user id, and only after that stores account data, posts a "login"
 * MessageSystem and opens MainActivity. One-tap runs loginAuth, then getLoginToken, then
 * getResultWithToken, which trades the token with the server and closes the auth page.
 */
package cn.telnolix.smt.main;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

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
import cn.telnolix.smt.project.bean.JgLoginBean;
import cn.telnolix.smt.project.bean.RegisterBean;
import cn.telnolix.smt.project.bean.UserInfo;
import cn.telnolix.smt.project.event.MessageRegisterBack;
import cn.telnolix.smt.signature.GenerateTestUserSig;
import cn.telnolix.smt.utils.PermissionsUtils;
import cn.telnolix.smt.utils.PrivateConstants;
import cn.telnolix.smt.utils.ToastUtil;
import cn.telnolix.smt.utils.imutils.TUIUtils;
import cn.telnolix.smt.utils.onekey.BaseUIConfig;

import com.google.gson.Gson;
import com.mobile.auth.gatewayauth.AuthRegisterViewConfig;
import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.CustomInterface;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.PreLoginResultListener;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.model.TokenRet;
import com.tencent.qcloud.tuicore.TUILogin;
import com.tencent.qcloud.tuicore.interfaces.TUICallback;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.youth.banner.util.LogUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {

    /**
     * Bound to R.id.jpushlogin in initView; its click starts the one-tap flow.
     */
    Button oneKeyLogin;
    private TextView tvLogin, tvWeixin, tvService, tvPrivacy, tvNewUser, tvLoginPass, tvGetCode, tvAgree;
    private CheckBox checkBox;
    private ImageView imgClearPhone, imgClearCode;
    private EditText etPhone, etCode;
    private String TAG="loginActivity";

    /**
     * Created in sdkInit and shared by every one-tap method; it stays null until sdkInit has run,
     * so initView must call sdkInit before anything reads it.
     */
    private PhoneNumberAuthHelper mPhoneNumberAuthHelper;
    /**
     * mCheckListener receives the environment check result from sdkInit, while
     * mTokenResultListener is rebuilt on each getLoginToken call and handles the token result.
     */
    private TokenResultListener mTokenResultListener, mCheckListener;
    /**
     * Built after sdkInit because BaseUIConfig.init is handed the helper; getLoginToken later
     * calls configAuthPage on it.
     */
    private BaseUIConfig mUIConfig;

    /**
     * Holds at most one loading dialog; showLoadingDialog dismisses the previous one before
     * replacing it.
     */
    private AlertDialog alertDialog;
    /**
     * Seconds; the countdown multiplies by 1000, so 60 gives a 60000 ms timer with one-second
     * ticks.
     */
    private int Count_down_time = 60;//60秒
    /**
     * Kept in a field so onDestroy can cancel a countdown that is still running.
     */
    private CountDownTimer countDownTimer;

    /**
     * Starts true and is set false only in mCheckListener.onTokenFailed; loginAuth reads it to
     * choose between one-tap and Login2Activity.
     */
    private boolean sdkAvailable = true;
    /**
     * Holds the token from the last callback that carried code "600000".
     */
    String token;

    /**
     * Filled from the launch bundle; an empty or null value means a plain launch, which allows the
     * skip to MainActivity when a token is stored.
     */
    private String type = "";
    @Override
    public int initLayout() {
        return R.layout.activity_login;
    }

    @Override
    public void onBackRefresh() {

    }

    @Override
    public void initView() {
        oneKeyLogin = findViewById(R.id.jpushlogin);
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
        etCode = findViewById(R.id.et_code);
        imgClearPhone = findViewById(R.id.img_clear_phone);
        imgClearCode = findViewById(R.id.img_clear_code);
        // Set true once the views are bound and false again in onDestroy.
        uiShow = true;
        Bundle bundle = getBundle();
        if (bundle != null) {
            // getString can return null for a missing key; the isEmpty check below treats null the
            // same as "".
            type = bundle.getString("type");
        }

        // Skips only when no type was passed and a token is stored; any non-empty type keeps this
        // screen even for a stored token. The return stops the SDK setup for an activity that is
        // already finishing.
        if (TextUtils.isEmpty(type) && !AccountManager.getToken().isEmpty()) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
            return;
        }

        //初始化一键登录
        sdkInit(PrivateConstants.AUTH_SECRET);
        // Must follow sdkInit, because the helper passed here is created there.
        mUIConfig = BaseUIConfig.init(0, this, mPhoneNumberAuthHelper);
    }

    @Override
    public void doBusiness(Bundle savedInstanceState) {

        // One-tap needs the stored agreement value "1". Only READ_PHONE_STATE is checked; if it is
        // missing, both storage and phone-state permissions are requested, and only a grant
        // continues into loginAuth.
        oneKeyLogin.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (AccountManager.getAgree().equals("1")) {
                    if (PermissionsUtils.isGranted(LoginActivity.this, Manifest.permission.READ_PHONE_STATE)) {
                        loginAuth(false);
                        return;
                    } else {
                        PermissionsUtils.askPermissions(LoginActivity.this, new PermissionsUtils.PermissionInterface() {
                            @Override
                            public void ok() {
                                loginAuth(false);
                            }

                            @Override
                            public void error() {
                                ToastUtil.showShort("需要相应权限");
                            }
                        }, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
                    }
                } else {
                    ToastUtil.showShort("您拒绝了隐私服务协议此功能暂无法使用哦！");
                }
            }
        });


        //手机号/验证码监听事件
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The login button shows as selected only while both fields hold text, and
                // emptying either field clears it. The click handler still validates the input on
                // its own whatever the selected state is.
                if (!TextUtils.isEmpty(s.toString())){
                    imgClearPhone.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(etCode.getText().toString())){
                        tvLogin.setSelected(true);
                    }
                }else {
                    imgClearPhone.setVisibility(View.GONE);
                    tvLogin.setSelected(false);
                }
            }
        });
        // Mirrors the phone watcher: the code field shows its clear icon and selects the login
        // button only when the phone field is also filled.
        etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s.toString())){
                    imgClearCode.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(etPhone.getText().toString())){
                        tvLogin.setSelected(true);
                    }
                }else {
                    imgClearCode.setVisibility(View.GONE);
                    tvLogin.setSelected(false);
                }
            }
        });
        imgClearPhone.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Setting empty text fires the watcher above, which hides the clear icon and
                // deselects the login button.
                etPhone.setText("");
            }
        });
        imgClearCode.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                etCode.setText("");
            }
        });
        //获取验证码
        tvGetCode.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // A phone number is accepted only if it is non-empty and exactly 11 characters
                // after trimming; for example, a 10-digit entry gets the "correct number" toast.
                if (TextUtils.isEmpty(etPhone.getText())) {
                    ToastUtil.showShort("请输入手机号！");
                    return;
                }
                if (etPhone.getText().toString().trim().length() != 11) {
                    ToastUtil.showShort("请输入正确手机号！");
                    return;
                }
                // While the countdown runs, the label reads something like "42s", so taps are
                // ignored until onFinish restores the default text.
                if (!tvGetCode.getText().toString().equals("获取验证码")) {
                    return;
                }
                httpSendCode();
            }
        });

        //同意协议
        tvAgree.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Lets a tap on the agreement text toggle the checkbox as well.
                if (checkBox.isChecked()) {
                    checkBox.setChecked(false);
                } else {
                    checkBox.setChecked(true);
                }
            }
        });
        //登录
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
                if (TextUtils.isEmpty(etCode.getText())) {
                    ToastUtil.showShort("请输入验证码！");
                    return;
                }

                //判断同意协议正确执行
                if (checkBox.isChecked()) {
                    httpLogin();
                } else {
                    ToastUtil.showShort("请先阅读并同意《服务条款》和《隐私协议》");
                }
            }
        });
        //注册
        tvNewUser.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
                startActivity(intent);
            }
        });
        //其他登录方式
        tvLoginPass.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                startActivityNormal(Login2Activity.class, null);
            }
        });

        // Uses a plain OnClickListener rather than OnNoDoubleClickListener, so each rapid tap
        // calls wxLogin again.
        tvWeixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                wxLogin();
            }
        });
        //服务条款
        tvService.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Bundle bundle = new Bundle();
                // The type extra tells WebviewActivity which page to load: "2" for the service
                // terms here, "1" for the privacy policy below.
                bundle.putString("type", "2");
                startActivityNormal(WebviewActivity.class, bundle);
            }
        });
        //隐私协议
        tvPrivacy.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("type", "1");
                startActivityNormal(WebviewActivity.class, bundle);
            }
        });


    }

    //注册返回注册手机号
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageRegisterBack messageRegisterBack) {
        // Runs on the main thread and pre-fills the phone field with the number sent back from
        // registration.
        etPhone.setText(messageRegisterBack.getPhone());
    }

    /**
     * handleMessage has an empty body, so any message sent to this handler has no effect.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
        }
    };

    /*微信授权回调*/
    UMAuthListener authListener = new UMAuthListener() {

        @Override
        public void onStart(SHARE_MEDIA platform) {
            LogUtils.e("umeng:" + "-----onStart------");
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            LogUtils.e("umeng:" + "-----成功了------");
            // Missing keys come back as null from the map. The four profile values are read, but
            // only openid and name are logged, and no server call is made from here.
            String openid = data.get("openid");
            String name = data.get("name");
            String headImgUrl = data.get("iconurl");
            String gender = data.get("gender");
            LogUtils.e(openid + "--" + name);
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            LogUtils.e("umeng:" + "-----失败------");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            LogUtils.e("umeng:" + "-----取消了------");
        }
    };

    private void wxLogin() {
        // The profile result arrives in authListener once onActivityResult passes the result on to
        // UMShareAPI.
        UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.WEIXIN, authListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // UMShareAPI needs the activity result passed on to it to finish the authorization and
        // call authListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        // A result with request code 100 starts the one-tap flow again.
        if (requestCode == 100) {
            loginAuth(false);
        }

    }


    //登录
    private void httpLogin() {
        // Every branch of onSuccess and onFault calls hideProgress first, so the progress view
        // never stays up after a response.
        showProgress();
        Map<String, String> params = new HashMap<>();
        params.put("mobile", etPhone.getText().toString().trim());
        // Sends the code with an empty password under type "1".
        params.put("type", "1");
        params.put("code", etCode.getText().toString().trim());
        params.put("password", "");
        HttpFactory.getHttpApi().login(params)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        hideProgress();
                        JsonData jsonData = new JsonData(result);
                        // When the response is not ok, the progress is hidden and nothing else
                        // happens, with no toast.
                        if (jsonData.isOk()) {
                            RegisterBean bean = new Gson().fromJson(result, RegisterBean.class);
                            MyApp.instance().init(0);
                            // The chat user id is the trimmed phone plus "_1". The same string is
                            // used for the signature and for TUILogin.login, so all three must
                            // stay identical.
                            UserInfo.getInstance().setUserId(etPhone.getText().toString().trim() + "_1");
                            String sig = GenerateTestUserSig.genTestUserSig(etPhone.getText().toString().trim() + "_1");
                            UserInfo.getInstance().setUserSig(sig);
                            // 生成签名时用到的 SDKAppID，替换为实际值
                            int sdkAppId = 0;
                            // Account data is stored only inside onSuccess of the chat login. If
                            // the chat login fails, no token is saved and the user stays on this
                            // screen.
                            TUILogin.login(MyApp.instance(), sdkAppId,
                                    etPhone.getText().toString().trim() + "_1",
                                    sig,
                                    TUIUtils.getLoginConfig(), new TUICallback() {
                                        @Override
                                        public void onError(int errorCode, final String errorInfo) {
                                            // Wrapped in runOnUiThread so the toast is shown on
                                            // the main thread whichever thread delivers the
                                            // callback.
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    com.tencent.qcloud.tuicore.util.ToastUtil.toastLongMessage("登录失败, errCode = " + errorCode + ", errInfo = " + errorInfo);
                                                }
                                            });

                                            Log.e(TAG, "imLogin errorCode = " + errorCode + ", errorInfo = " + errorInfo);
                                        }

                                        @Override
                                        public void onSuccess() {
                                            UserInfo.getInstance().setAutoLogin(true);
                                            UserInfo.getInstance().setDebugLogin(true);
                                            // Uses the bean parsed from the server response.
                                            // getAttest is joined with "" so it is stored as a
                                            // String.
                                            AccountManager.setToken(bean.getData().getToken());
                                            AccountManager.setPhone(bean.getData().getMobile());
                                            AccountManager.setUid(bean.getData().getUid());
                                            AccountManager.setGroup(bean.getData().getGroup());
                                            AccountManager.setAttest(bean.getData().getAttest()+"");
                                            MessageSystem messageSystem = new MessageSystem();
                                            messageSystem.setType("login");
                                            // The "login" event is posted before MainActivity
                                            // starts and this screen finishes.
                                            EventBus.getDefault().post(messageSystem);
                                            startActivityNormal(MainActivity.class, null);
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

    //发送验证码
    private void httpSendCode() {

        // The progress is shown before the checks are repeated, so each early return hides it
        // again.
        showProgress();

        // Repeats the click-handler checks, so the rules still hold if this method is called from
        // somewhere else.
        if (TextUtils.isEmpty(etPhone.getText().toString())) {
            hideProgress();
            ToastUtil.showShort("请输入手机号！");
            return;
        }

        if (etPhone.getText().toString().trim().length() != 11) {
            hideProgress();
            ToastUtil.showShort("请输入正确手机号！");
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("mobile", etPhone.getText().toString().trim());
        params.put("type", "1");
        HttpFactory.getHttpApi().sencCode(params)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        hideProgress();
                        JsonData jsonData = new JsonData(result);
                        if (jsonData.isOk()) {
                            // A new timer is started only while the label shows the default text,
                            // which prevents two countdowns overlapping.
                            if (tvGetCode.getText().equals("获取验证码")) {
                                // Counts 60000 ms in 1000 ms steps. onTick shows whole seconds
                                // left, so 59999 ms becomes "59s", and greys and selects the
                                // label; onFinish restores the default text, blue colour and
                                // unselected state.
                                countDownTimer = new CountDownTimer(Count_down_time * 1000, 1000L) {

                                    @Override
                                    public void onTick(long millisUntilFinished) {
                                        tvGetCode.setText(millisUntilFinished / 1000 + "s");
                                        tvGetCode.setTextColor(getResources().getColor(R.color.color_999999));
                                        tvGetCode.setSelected(true);
                                    }

                                    @Override
                                    public void onFinish() {
                                        tvGetCode.setText("获取验证码");
                                        tvGetCode.setTextColor(getResources().getColor(R.color.color_blue));
                                        tvGetCode.setSelected(false);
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

    //一键登录
    private void JpushLogin(String loginToken) {
        showProgress();
        Map<String, String> params = new HashMap<>();
        params.put("loginToken", loginToken);
        HttpFactory.getHttpApi().oneClickLogin(params)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        hideProgress();
                        JsonData jsonData = new JsonData(result);
                        if (jsonData.isOk()) {
                            JgLoginBean bean = new Gson().fromJson(result, JgLoginBean.class);
                            AccountManager.setToken(bean.getData().getToken());
                            AccountManager.setPhone(bean.getData().getMobile());
                            AccountManager.setUid(bean.getData().getUid());
                            AccountManager.setGroup(bean.getData().getGroup());
                            MessageSystem messageSystem = new MessageSystem();
                            messageSystem.setType("login");
                            EventBus.getDefault().post(messageSystem);
                            startActivityNormal(MainActivity.class, null);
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


    //dialog隐藏
    public void dismissLoadingDialog() {
        // Does nothing when no dialog was created or when it is already hidden.
        if (alertDialog != null) {
            if (alertDialog.isShowing()) {
                alertDialog.dismiss();
            }
        }

    }

    //dialog加载信息
    public void showLoadingDialog() {
        // Dismisses the old dialog first, so replacing the reference cannot leave an earlier
        // dialog showing with nothing tracking it.
        dismissLoadingDialog();
        alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setCancelable(false);
        alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true consumes Back and Search. Together with setCancelable(false) and
                // no outside-touch cancel, only code can close this dialog.
                return keyCode == KeyEvent.KEYCODE_SEARCH || keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
        alertDialog.show();
        // The layout is applied after show(), once the dialog window exists, so it replaces the
        // default AlertDialog content.
        alertDialog.setContentView(R.layout.loading_alert);
        alertDialog.setCanceledOnTouchOutside(false);
    }

    private void loginAuth(boolean isFinish) {
        // When the environment check has failed, the auth listener is cleared and the password
        // screen opens instead.
        if (sdkAvailable) {
            // The custom views and page style must be registered before getLoginToken opens the
            // page; the token request times out after 5000 ms.
            configLoginTokenPort();
            getLoginToken(5000);
        } else {
            mPhoneNumberAuthHelper.setAuthListener(null);
            startActivityNormal(Login2Activity.class, null);
        }
    }


    public void getLoginToken(int timeOut) {
        //UI配置
        mUIConfig.configAuthPage();
        // A fresh listener is set on every call, replacing whatever the helper held before.
        mTokenResultListener = new TokenResultListener() {
            @Override
            public void onTokenSuccess(String s) {
                hideLoadingDialog();
                try {
                    TokenRet ret = TokenRet.fromJson(s);
                    // The same callback is checked for two codes. "600001" is only logged, while
                    // "600000" carries the token that is traded with the server; the listener is
                    // then cleared so later callbacks are not handled.
                    if ("600001".equals(ret.getCode())) {
                        Log.i(TAG, "唤起授权页成功：" + s);
                    }
                    if ("600000".equals(ret.getCode())) {
                        Log.i(TAG, "获取token成功");
                        token = ret.getToken();
                        getResultWithToken(token);
                        mPhoneNumberAuthHelper.setAuthListener(null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onTokenFailed(String s) {
                Log.e(TAG, "获取token失败：" + s);
                hideLoadingDialog();
                // Code "700000" closes the page without a toast, and every other failure shows
                // one. In all cases, including a parse error, the page is closed and the listener
                // cleared.
                mPhoneNumberAuthHelper.hideLoginLoading();
                try {
                    TokenRet tokenRet = TokenRet.fromJson(s);
                    if (!"700000".equals(tokenRet.getCode())) {
                        Toast.makeText(getApplicationContext(), "一键登录失败请其他登录方式", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mPhoneNumberAuthHelper.quitLoginPage();
                mPhoneNumberAuthHelper.setAuthListener(null);
            }
        };
        // 设置监听
        mPhoneNumberAuthHelper.setAuthListener(mTokenResultListener);
        // 调用一键登录
        mPhoneNumberAuthHelper.getLoginToken(this, timeOut);

    }

    /**
     * Trades the one-tap token with the server. quitLoginPage runs after an ok response, after a
     * not-ok response and after a fault, so the auth page always closes once the server answers;
     * only an ok response stores the account and opens MainActivity.
     */
    public void getResultWithToken(String token) {
        showProgress();
        Map<String, String> params = new HashMap<>();
        params.put("loginToken", token);
        HttpFactory.getHttpApi().oneClickLogin(params)
                .compose(HttpObserver.schedulersNoLoading())
                .as(HttpObserver.life(this))
                .subscribe(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        hideProgress();
                        JsonData jsonData = new JsonData(result);
                        if (jsonData.isOk()) {
                            JgLoginBean bean = new Gson().fromJson(result, JgLoginBean.class);
                            AccountManager.setToken(bean.getData().getToken());
                            AccountManager.setPhone(bean.getData().getMobile());
                            AccountManager.setUid(bean.getData().getUid());
                            AccountManager.setGroup(bean.getData().getGroup());
                            MessageSystem messageSystem = new MessageSystem();
                            messageSystem.setType("login");
                            EventBus.getDefault().post(messageSystem);
                            startActivityNormal(MainActivity.class, null);
                            finish();
                        }
                        mPhoneNumberAuthHelper.quitLoginPage();
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        hideProgress();
                        ToastUtil.showShort(errorMsg);
                        mPhoneNumberAuthHelper.quitLoginPage();
                    }
                }));
    }

    private boolean uiShow = false;

    /**
     * Builds a JSON string holding a random UUID account, a fixed phoneNumber text and the given
     * token. If building it throws, the initial "" is returned.
     */
    public static String getPhoneNumber(String token) {
        String phoneNumber = "";
        try {
            Log.i("", "一键登录换号");
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("account", UUID.randomUUID().toString());
            jsonObject.put("phoneNumber", "***********");
            jsonObject.put("token", token);
            phoneNumber = jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return phoneNumber;
    }

    /**
     * 授权页 UI 配置
     */
    private void configLoginTokenPort() {
        PhoneNumberAuthHelper mAlicomAuthHelper = mPhoneNumberAuthHelper;
        // Clears earlier XML and view registrations, so repeated loginAuth calls leave only the
        // one custom view added below.
        mAlicomAuthHelper.removeAuthRegisterXmlConfig();
        mAlicomAuthHelper.removeAuthRegisterViewConfig();

        // Registers the custom view under "switch_acc_tv"; tapping it only closes the auth page.
        mAlicomAuthHelper.addAuthRegistViewConfig(
                "switch_acc_tv",
                new AuthRegisterViewConfig.Builder()
                        .setView(initDynamicView())
                        .setRootViewId(0)
                        .setCustomInterface(new CustomInterface() {
                            @Override
                            public void onClick(Context context) {
                                //点击后关闭授权页
                                mPhoneNumberAuthHelper.quitLoginPage();
                            }
                        })
                        .build()
        );
        // API 26 exactly uses SCREEN_ORIENTATION_BEHIND, and every other version uses
        // SENSOR_PORTRAIT.
        int orientation = Build.VERSION.SDK_INT == Build.VERSION_CODES.O ? ActivityInfo.SCREEN_ORIENTATION_BEHIND : ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
        // Greys the privacy text with a coloured link, leaves the privacy box unchecked and
        // hidden, and makes the status bar transparent and full-screen with light colour. It also
        // sets the animation names for entering and leaving pages and wraps agreement names in 《》.
        mAlicomAuthHelper.setAuthUIConfig(new AuthUIConfig.Builder()
                /*直接修改协议部分字体*/
                .setAppPrivacyColor(/* Privacy Color */ Color.GRAY, /* Colored Font Color*/ Color.parseColor("#002E00"))
                /*控制页面协议复选框默认状态*/
                .setPrivacyState(false)
                /*隐藏协议页checkbox*/
                .setCheckboxHidden(true)
                /* 授权页面状态栏的颜色 */
                .setStatusBarColor(/* Status Bar Color */Color.TRANSPARENT)
                /* 授权页面状态栏沉浸 */
                .setStatusBarUIFlag(/* Status Bar UI Flag */ View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
                .setLightColor(true)
                /*跳转到协议网页时的进出场动画*/
                .setAuthPageActIn("in_activity", "out_activity")
                /*关闭协议网页时的进出场动画*/
                .setAuthPageActOut("in_activity", "out_activity")
                /*点击协议文字时的动画*/
                .setProtocolShakePath("protocol_shake")
                /*设置协议名称前后的符号*/
                .setVendorPrivacyPrefix("《")
                .setVendorPrivacySuffix("》")
                /*授权页横竖屏*/
                .setScreenOrientation(orientation)
                .create()
        );
    }

    //授权页自定义区域
    private View initDynamicView() {
        TextView textView = new TextView(this);
        // The view is as wide as its text, 50dp tall, centred horizontally and pushed down by a
        // 450dp top margin. At density 3.0 that is 150 px high and 1350 px down.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp2Pix(this, 50));
        params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        params.setMargins(0, dp2Pix(this, 450), 0, 0);
        textView.setText("-----  自定义view  -----");
        // ARGB value: opaque alpha ff with 999999 grey.
        textView.setTextColor(0xff999999);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        textView.setLayoutParams(params);
        return textView;
    }

    /**
     * Creates the helper with mCheckListener, turns on SDK logging, sets the secret, then starts
     * the environment check. A success with code "600024" pre-warms the auth page through
     * accelerateLoginPage(5000), and a failure sets sdkAvailable false. Until the check answers,
     * sdkAvailable stays true, so an early tap still tries one-tap.
     */
    public void sdkInit(String sk) {
        mCheckListener = new TokenResultListener() {

            @Override
            public void onTokenSuccess(String s) {
                hideLoadingDialog();
                Log.e(TAG, "获取token成功：" + s);
                try {
                    TokenRet tokenRet = TokenRet.fromJson(s);
                    if ("600024".equals(tokenRet.getCode())) {
                        accelerateLoginPage(5000);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onTokenFailed(String s) {
                sdkAvailable = false;
                Log.e(TAG, "checkEnvAvailable：" + s);
            }
        };
        mPhoneNumberAuthHelper = PhoneNumberAuthHelper.getInstance(this, mCheckListener);
        //设置日志开关
        mPhoneNumberAuthHelper.getReporter().setLoggerEnable(true);

        // 配置鉴权信息
        mPhoneNumberAuthHelper.setAuthSDKInfo(sk);
        mPhoneNumberAuthHelper.checkEnvAvailable(2);
    }

    /*
     * @param    timeOut    等待超时时间，单位ms
     * */
    public void accelerateLoginPage(int timeOut) {

        // 加速拉起授权页
        mPhoneNumberAuthHelper.accelerateLoginPage(timeOut, new PreLoginResultListener() {
            @Override
            public void onTokenSuccess(String s) {
                Log.e(TAG, "预取号成功: " + s);
            }

            @Override
            public void onTokenFailed(String s, String s1) {
                Log.e(TAG, "预取号失败：, " + s1);
            }
        });

    }

    /**
     * Multiplies by the screen density and adds 0.5 before truncating, which rounds positive
     * values to the nearest pixel; for example, 50dp at density 2.75 gives 137.5 + 0.5 = 138. If
     * the metrics cannot be read, f is truncated as if density were 1.
     */
    private int dp2Pix(Context context, float f) {
        float density;
        try {
            density = context.getResources().getDisplayMetrics().density;
        } catch (Exception e) {
            return (int) f;
        }
        return (int) (f * density + 0.5f);
    }

    /**
     * Runs only on API 23 and above. From API 30 it asks for READ_PHONE_NUMBERS together with
     * storage, and below that for READ_PHONE_STATE with storage, always with request code 100.
     */
    private void requestPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int requestCode = 100;
            String permissionNormal = Manifest.permission.READ_PHONE_STATE;
            String permissionMayPhoneNumber = Manifest.permission.READ_PHONE_NUMBERS;
            String permissionMayAppend = Manifest.permission.WRITE_EXTERNAL_STORAGE;

            String[] permissionArray = null;
            if (Build.VERSION.SDK_INT >= 30) {
                permissionArray = new String[]{permissionMayAppend, permissionMayPhoneNumber};
            } else {
                permissionArray = new String[]{permissionMayAppend, permissionNormal};
            }
            // The two-argument call resolves to Activity.requestPermissions(String[], int), not to
            // this no-argument method.
            requestPermissions(permissionArray, requestCode);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        uiShow = false;
        // Cancelling stops a running countdown from updating tvGetCode after the activity is gone;
        // the loading dialog is dismissed for the same reason, so no window is left attached.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        dismissLoadingDialog();
    }

}

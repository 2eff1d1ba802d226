// Stand-in for the one-click phone-number login SDK (com.mobile.auth.gatewayauth, not served): answers as a phone without a SIM card, so every check and token request fails.
package com.mobile.auth.gatewayauth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

public class PhoneNumberAuthHelper {
    public static final String CODE_ERROR_NO_SIM_FAIL = "600007";

    private static PhoneNumberAuthHelper instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final PnsReporter reporter = new PnsReporter();
    private final Map<String, AuthRegisterViewConfig> registerViews = new LinkedHashMap<>();
    private TokenResultListener listener;
    private String authSDKInfo;
    private AuthUIConfig authUIConfig;

    private PhoneNumberAuthHelper() {
    }

    public static synchronized PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        if (instance == null) {
            instance = new PhoneNumberAuthHelper();
        }
        instance.listener = listener;
        return instance;
    }

    public PnsReporter getReporter() {
        return reporter;
    }

    public void setAuthSDKInfo(String info) {
        authSDKInfo = info;
    }

    public void setAuthListener(TokenResultListener listener) {
        this.listener = listener;
    }

    /**
     * Without a SIM card the environment is never available.
     */
    public void checkEnvAvailable(int type) {
        failLater();
    }

    public void getLoginToken(Context context, int timeout) {
        failLater();
    }

    public void accelerateLoginPage(int timeout, final PreLoginResultListener preLoginListener) {
        final String ret = noSimRet();
        reporter.log("accelerateLoginPage: " + ret);
        handler.post(new Runnable() {
            @Override
            public void run() {
                preLoginListener.onTokenFailed("", ret);
            }
        });
    }

    public void setAuthUIConfig(AuthUIConfig config) {
        authUIConfig = config;
    }

    public void addAuthRegistViewConfig(String viewId, AuthRegisterViewConfig config) {
        registerViews.put(viewId, config);
    }

    public void removeAuthRegisterViewConfig() {
        registerViews.clear();
    }

    /**
     * No XML views can be registered here, so there are none to remove.
     */
    public void removeAuthRegisterXmlConfig() {
    }

    /**
     * The login page never opens without a SIM card, so it shows no loading.
     */
    public void hideLoginLoading() {
    }

    /**
     * The login page never opens without a SIM card, so there is none to close.
     */
    public void quitLoginPage() {
    }

    private void failLater() {
        final String ret = noSimRet();
        reporter.log("no SIM card: " + ret);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onTokenFailed(ret);
                }
            }
        });
    }

    private static String noSimRet() {
        try {
            JSONObject object = new JSONObject();
            object.put("code", CODE_ERROR_NO_SIM_FAIL);
            object.put("msg", "未检测到sim卡");
            return object.toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}

package cn.telnolix.smt.utils.onekey;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.view.View;

import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;

/**
 * Look of the one-click login page. LoginActivity asks for type 0, the full-screen portrait page;
 * it is the only type, so every type gets it.
 */
public class BaseUIConfig {

    protected PhoneNumberAuthHelper mAuthHelper;

    protected BaseUIConfig(PhoneNumberAuthHelper authHelper) {
        mAuthHelper = authHelper;
    }

    public static BaseUIConfig init(int type, Activity activity, PhoneNumberAuthHelper authHelper) {
        return new BaseUIConfig(authHelper);
    }

    /**
     * Full screen with a transparent status bar and dark status bar text, in portrait (on
     * Android 8.0 the page follows the activity behind it, which cannot be fixed to portrait
     * while translucent).
     */
    public void configAuthPage() {
        int orientation = Build.VERSION.SDK_INT == Build.VERSION_CODES.O
                ? ActivityInfo.SCREEN_ORIENTATION_BEHIND : ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
        mAuthHelper.setAuthUIConfig(new AuthUIConfig.Builder()
                .setStatusBarColor(Color.TRANSPARENT)
                .setStatusBarUIFlag(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
                .setLightColor(true)
                .setScreenOrientation(orientation)
                .create());
    }
}

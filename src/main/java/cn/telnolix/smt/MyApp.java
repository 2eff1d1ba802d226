package cn.telnolix.smt;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.telnolix.smt.base.AccountManager;
import cn.telnolix.smt.base.customview.emoji.EmojiApplicationInit;
import cn.telnolix.smt.main.LoginActivity;

public class MyApp extends Application {

    public static Context applicationContext;
    private static MyApp app;

    public static MyApp getApp() {
        return app;
    }

    public static MyApp instance() {
        return app;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
        applicationContext = getApplicationContext();
        // The upload SDK keeps no upload log and sends none; its zone query goes to the upload host.
        com.qiniu.android.collect.Config.isRecord = false;
        com.qiniu.android.collect.Config.isUpload = false;
        com.qiniu.android.collect.Config.preQueryHost = getString(R.string.upload_host);
    }

    /**
     * Called after a sign-in, before the chat login: sets up what the chat screens show (emoji).
     */
    public void init(int sdkAppId) {
        EmojiApplicationInit.init(this);
    }

    /**
     * Opens the screen for a signed-in user, with the mode and the amount that it shows; else sign-in.
     */
    public static void startActivityAfterLogin(Context context, Class<?> cls, int type, String price) {
        Intent intent;
        if (TextUtils.isEmpty(AccountManager.getToken())) {
            intent = new Intent(context, LoginActivity.class);
        } else {
            intent = new Intent(context, cls);
            intent.putExtra("type", type);
            intent.putExtra("price", price);
        }
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}

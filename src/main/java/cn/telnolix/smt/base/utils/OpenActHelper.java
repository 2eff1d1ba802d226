/*
 * Runs an action only for a logged-in user: startAfterLogin opens LoginActivity when
 * AccountManager has no token, and otherwise calls the stored listener. A lazily created singleton
 * keeps the context and listener set by setListener. A lifecycle callback drops them when the
 * activity passed as context is destroyed.
 */
package cn.telnolix.smt.base.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.telnolix.smt.base.AccountManager;
import cn.telnolix.smt.main.LoginActivity;

public class OpenActHelper {

    private static OpenActHelper helpOpenAct;
    private Context context;
    private OnSuccessListener onSuccessListener;
    private static final int SDK_PAY_FLAG = 200;

    private OpenActHelper() {
    }

    /**
     * Created on the first call and reused afterwards.
     */
    public static OpenActHelper getInstance() {
        if (helpOpenAct == null)
            helpOpenAct = new OpenActHelper();
        return helpOpenAct;
    }

    /**
     * Context and listener stay on the singleton and are used by every later startAfterLogin until
     * replaced, or until the activity given as context is destroyed.
     */
    public OpenActHelper setListener(Context context, OnSuccessListener onSuccessListener) {
        this.context = context;
        this.onSuccessListener = onSuccessListener;
        // Each activity passed here registers its own callback, which removes itself when that
        // activity is destroyed.
        if (context instanceof Activity)
            releaseOnDestroy((Activity) context);
        return helpOpenAct;
    }

    private void releaseOnDestroy(final Activity activity) {
        activity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity a, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity a) {
            }

            @Override
            public void onActivityResumed(Activity a) {
            }

            @Override
            public void onActivityPaused(Activity a) {
            }

            @Override
            public void onActivityStopped(Activity a) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity a) {
                // Callbacks fire for every activity in the app, so all others are ignored.
                if (a != activity)
                    return;
                // Clears only if no later setListener replaced the context, so a newer activity's
                // listener survives the older one's destroy.
                if (context == activity) {
                    context = null;
                    onSuccessListener = null;
                }
                activity.getApplication().unregisterActivityLifecycleCallbacks(this);
            }
        });
    }
    public  void startAfterLogin() {
        // isEmpty covers both a null and an empty token; setListener must have run first, and
        // after its activity is destroyed both fields are null.
        if (TextUtils.isEmpty(AccountManager.getToken())) {
            Intent mIntent = new Intent(context, LoginActivity.class);
            context.startActivity(mIntent);
        } else
            onSuccessListener.onSuccessListener();
    }


    public interface OnSuccessListener {
        void onSuccessListener();
    }
}

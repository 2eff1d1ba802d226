package cn.telnolix.smt.base.utils;

import android.content.Context;
import android.content.Intent;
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

    public static OpenActHelper getInstance() {
        if (helpOpenAct == null)
            helpOpenAct = new OpenActHelper();
        return helpOpenAct;
    }

    /**
     * Context and listener stay on the singleton and are used by every later startAfterLogin until
     * replaced.
     */
    public OpenActHelper setListener(Context context, OnSuccessListener onSuccessListener) {
        this.context = context;
        this.onSuccessListener = onSuccessListener;
        return helpOpenAct;
    }
    public  void startAfterLogin() {
        // A null or empty token opens login. The listener is then not called, not even after login
        // succeeds.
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

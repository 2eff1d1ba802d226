/*
 * Shows short toasts from any thread. Every public entry ends in show, which drops a null context
 * or an empty message. On the main thread it shows the toast at once; on any other thread it posts
 * the toast to a handler on the main looper.
 */
package cn.telnolix.smt.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import cn.telnolix.smt.MyApp;

/**
 * Short toasts on the application context; callable from any thread.
 */
public class ToastUtil {

    /**
     * Bound to the main looper when the class loads, so a worker thread's post runs on the main
     * thread, where the toast is shown.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void showShort(String msg) {
        show(MyApp.getApp(), msg);
    }

    public static void showShort(Context context, String msg) {
        // The application context outlives the calling page, so a posted toast still has a live
        // context.
        show(context.getApplicationContext(), msg);
    }

    /**
     * A failure message.
     */
    public static void error(String msg) {
        // This is the same short toast as showShort; error and success differ only in name.
        show(MyApp.getApp(), msg);
    }

    /**
     * A success message.
     */
    public static void success(String msg) {
        show(MyApp.getApp(), msg);
    }

    private static void show(final Context context, final String msg) {
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        } else {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}

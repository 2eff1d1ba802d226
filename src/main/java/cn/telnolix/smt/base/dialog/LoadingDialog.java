/*
 * Shows a modal spinner with an optional line of text on a rounded, translucent dark panel. Every
 * part is built in code on each show call. Each call to show first tears down this instance's
 * previous dialog, so one instance holds at most one dialog. The dialog needs a host Activity,
 * which is either the given context or the top Activity from ActivityManager. If there is no such
 * Activity, or it is finishing, nothing is shown.
 */
package cn.telnolix.smt.base.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.telnolix.smt.base.ActivityManager;

/**
 * 带文字的加载框。传入的是 Application 时显示在当前最上层的 Activity 上
 */
public class LoadingDialog {

    private final Context context;
    private Dialog dialog;

    public LoadingDialog(Context context) {
        this.context = context;
    }

    public void show(String message, boolean cancelable) {
        // Closes and forgets any earlier dialog of this instance before a new one is built.
        dismiss();
        Context host = context instanceof Activity ? context : ActivityManager.getActivityManager().currentActivity();
        // The null and finishing checks stop a Dialog from being created against a missing or
        // closing window. In that case dialog stays null from the dismiss above.
        if (host == null || ((Activity) host).isFinishing()) {
            return;
        }
        float density = host.getResources().getDisplayMetrics().density;
        // The 20dp padding is scaled by hand; at density 2.0 it is 40 px.
        int padding = (int) (20 * density);

        LinearLayout content = new LinearLayout(host);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        content.setPadding(padding, padding, padding, padding);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.parseColor("#b3000000"));
        bg.setCornerRadius(8 * density);
        content.setBackground(bg);
        content.addView(new ProgressBar(host));
        // A null or empty message leaves only the spinner.
        if (!TextUtils.isEmpty(message)) {
            TextView tv = new TextView(host);
            tv.setText(message);
            tv.setTextColor(Color.WHITE);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tv.setPadding(0, (int) (10 * density), 0, 0);
            content.addView(tv);
        }

        dialog = new Dialog(host);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(content);
        if (dialog.getWindow() != null) {
            // The transparent window background lets the rounded dark panel be the only visible
            // frame.
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        dialog.setCancelable(cancelable);
        // Touches outside never close it; only the back key can, and only when cancelable is true.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            // Dismissing can throw, for example once the host window has gone, so the error is
            // logged and not passed on.
            try {
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The reference is cleared even when the dialog was not showing, so the next show starts
        // fresh.
        dialog = null;
    }
}

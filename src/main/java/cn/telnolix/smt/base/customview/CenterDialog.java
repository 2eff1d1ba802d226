/*
 * Dialog centred on the screen with a transparent window background, 85% of the screen wide and as
 * tall as its content. builder(view) must be called before showing, and show(Activity) shows it
 * only while the given activity is still alive.
 */
package cn.telnolix.smt.base.customview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 屏幕中间显示的对话框，内容由 builder 传入
 */
public class CenterDialog extends Dialog {

    public CenterDialog(Context context) {
        super(context);
    }

    public CenterDialog builder(View view) {
        // requestWindowFeature has to come before setContentView, which is why builder sets it
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(view);
        Window window = getWindow();
        if (window != null) {
            // A transparent window background lets the content view's own background and corners
            // show.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams lp = window.getAttributes();
            // On a screen 1080px wide this gives 918px.
            lp.width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.85);
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }
        return this;
    }

    /**
     * 页面还在时显示
     */
    public void show(Activity activity) {
        // Skipped when the activity is null or finishing, because a dialog should not open on a
        // page that is closing.
        if (activity != null && !activity.isFinishing()) {
            show();
        }
    }
}

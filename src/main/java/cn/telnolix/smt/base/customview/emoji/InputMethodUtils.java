/*
 * Detects the soft keyboard by comparing the decor view's height with the bottom of the window's
 * visible display frame, and hides it through InputMethodManager. isKeyboardShowing stores the
 * measured height each time it counts the keyboard as shown. isTouchKeyboardOutside falls back to
 * that stored height when no keyboard is measured, so a panel of the same height is still tested
 * after the keyboard has closed.
 */
package cn.telnolix.smt.base.customview.emoji;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import cn.telnolix.smt.base.ActivityManager;

/**
 * 软键盘：是否显示、触摸点是否在键盘区域之外、收起键盘。
 * 键盘高度由当前页面可见区域与窗口高度之差得出。
 */
public class InputMethodUtils {

    /**
     * 最近一次显示时的键盘高度；表情面板与键盘同高
     */
    private static int lastKeyboardHeight = 0;

    public static boolean isKeyboardShowing() {
        Activity activity = ActivityManager.getActivityManager().currentActivity();
        if (activity == null) {
            return false;
        }
        int height = getKeyboardHeight(activity);
        // The keyboard only counts as showing above a fifth of the screen height: on a 2000 px
        // screen a 300 px gap is ignored and an 800 px gap counts.
        boolean showing = height > activity.getResources().getDisplayMetrics().heightPixels / 5;
        if (showing) {
            lastKeyboardHeight = height;
        }
        return showing;
    }

    /**
     * y 为窗口内的纵坐标，在键盘（或同高的表情面板）上方时为 true
     */
    public static boolean isTouchKeyboardOutside(Activity activity, int y) {
        View decor = activity.getWindow().getDecorView();
        int height = getKeyboardHeight(activity);
        // Until a keyboard has been seen, lastKeyboardHeight is 0, so any y above the bottom of
        // the decor counts as outside.
        if (height <= 0) {
            height = lastKeyboardHeight;
        }
        return y < decor.getHeight() - height;
    }

    public static void hideKeyboard(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    private static int getKeyboardHeight(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        Rect r = new Rect();
        decor.getWindowVisibleDisplayFrame(r);
        return decor.getHeight() - r.bottom;
    }
}

/*
 * Converts dp to whole pixels with the display density, adding 0.5 before truncating, so 3dp at
 * density 2.75 (8.25) becomes 8.
 */
package cn.telnolix.smt.base.customview.magicindicator.buildins;

import android.content.Context;

/**
 * 尺寸换算
 */
public final class UIUtil {

    private UIUtil() {
    }

    public static int dip2px(Context context, double dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5);
    }
}

/*
 * Converts dp to pixels with the display density, adding 0.5 to round to the nearest pixel.
 */
package cn.telnolix.smt.base.customview.emoji;

import android.content.Context;

/**
 * 尺寸换算
 */
public class ViewUtils {

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}

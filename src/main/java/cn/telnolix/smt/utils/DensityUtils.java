package cn.telnolix.smt.utils;

import android.content.Context;

public class DensityUtils {

    /**
     * dp to pixels, rounded: 508dp at density 3 gives 1524.
     */
    public static int dp2px(Context context, float dpValue) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * density + 0.5f);
    }
}

package cn.telnolix.smt.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * Launcher icon badge through the Huawei/Honor launcher provider, for launchers that the badge
 * library does not support.
 */
public class BadgeUtils {

    private static final Uri HUAWEI_BADGE_URI = Uri.parse("content://com.huawei.android.launcher.settings/badge/");

    /**
     * Shows count on the app icon; 0 removes the badge. False when the launcher does not take it.
     */
    public static boolean applyCount(Context context, int count) {
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launchIntent == null) {
            return false;
        }
        ComponentName component = launchIntent.getComponent();
        if (component == null) {
            return false;
        }
        Bundle extra = new Bundle();
        extra.putString("package", context.getPackageName());
        extra.putString("class", component.getClassName());
        extra.putInt("badgenumber", Math.max(count, 0));
        try {
            context.getContentResolver().call(HUAWEI_BADGE_URI, "change_badge", null, extra);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}

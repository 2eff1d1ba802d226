// Stand-in for Qiniu's LogUtil (com.qiniu.android.utils, missing from qiniu-android-sdk 7.5.2): writes an error-level log line.
package com.qiniu.android.utils;

import android.util.Log;

public final class LogUtil {
    private static final String TAG = "Qiniu";

    private LogUtil() {
    }

    public static int e(String msg) {
        return Log.e(TAG, msg);
    }
}

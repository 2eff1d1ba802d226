package cn.telnolix.smt.utils;

import android.os.Build;

public class SyStemUtil {

    /**
     * The phone's brand, e.g. "HUAWEI".
     */
    public static String getDeviceBrand() {
        return Build.BRAND;
    }
}

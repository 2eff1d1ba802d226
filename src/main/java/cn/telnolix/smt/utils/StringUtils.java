package cn.telnolix.smt.utils;

import android.text.TextUtils;

/**
 * Lenient number parsing for server strings: an empty or unreadable value gives 0.
 */
public class StringUtils {

    public static double getDouble(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        try {
            return Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * A decimal value is cut to its whole part: "12.9" gives 12.
     */
    public static int getInt(String value) {
        return (int) getLong(value);
    }

    public static long getLong(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return (long) getDouble(value);
        }
    }

    /**
     * The stored name of an uploaded file: url with the upload host prefix removed, e.g. the
     * prefix plus "a.jpg" gives "a.jpg". A url without the prefix comes back unchanged.
     */
    public static String getString(String url, String prefix) {
        if (url == null) {
            return "";
        }
        if (!TextUtils.isEmpty(prefix) && url.startsWith(prefix)) {
            return url.substring(prefix.length());
        }
        return url;
    }
}

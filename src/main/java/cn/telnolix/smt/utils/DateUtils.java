package cn.telnolix.smt.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date formatting for server time stamps. A stamp below 9999999999 is taken as seconds and
 * scaled to milliseconds, so both 1700000000 and 1700000000000 give the same date.
 */
public class DateUtils {

    public static final String date_yMd_hms = "yyyy-MM-dd HH:mm:ss";
    public static final String date_yMd_hm = "yyyy-MM-dd HH:mm";
    public static final String date_yMd = "yyyy-MM-dd";
    public static final String date_yMd2 = "yyyy.MM.dd";
    public static final String date_Md_hm = "MM-dd HH:mm";
    public static final String date_hms = "HH:mm:ss";

    private static final String[] WEEK_DAYS = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    public static String getFormatDate(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(toMillis(time)));
    }

    /**
     * True when both stamps fall on the same calendar day.
     */
    public static boolean isSameDay(long time1, long time2) {
        Calendar c1 = Calendar.getInstance();
        c1.setTimeInMillis(toMillis(time1));
        Calendar c2 = Calendar.getInstance();
        c2.setTimeInMillis(toMillis(time2));
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
                && c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * The weekday of the stamp, e.g. "周一".
     */
    public static String getWeek(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(toMillis(time));
        return WEEK_DAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /**
     * The current time in whole seconds (a 10-digit stamp).
     */
    public static long getSystemStamp10() {
        return System.currentTimeMillis() / 1000L;
    }

    private static long toMillis(long time) {
        return time < 9999999999L ? time * 1000L : time;
    }
}

package cn.telnolix.smt.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtlis {

    /**
     * A remaining time in milliseconds as minutes and seconds, e.g. 1200000 gives "20:00". A
     * negative time gives "00:00"; minutes go past 59 for an hour or more.
     */
    public static String formatTime(long millis) {
        if (millis < 0) {
            millis = 0;
        }
        long totalSeconds = millis / 1000;
        long minutes = totalSeconds / 60;
        long seconds = totalSeconds % 60;
        return String.format(Locale.CHINA, "%02d:%02d", minutes, seconds);
    }

    /**
     * A time in milliseconds as date and time, e.g. "2023-11-14 22:13".
     */
    public static String longToDate(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(millis));
    }

    /**
     * The date as a compact time string for file names, e.g. "20231114221320".
     */
    public static String getTime1(Date date) {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(date);
    }
}

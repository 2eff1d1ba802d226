/*
 * Reports whether two calls came within 600 ms of each other, using one static timestamp shared by
 * all callers.
 */
package cn.telnolix.smt.utils;

public class TimeUtils {

    private static long lastClickTime;
    private static final int delay_time = 500;            //延时

    public static boolean isDoubleClick() {
        long currentTime = System.currentTimeMillis();    //获取当前系统时间
        boolean isClick2;

        if (currentTime - lastClickTime <= delay_time + 100) {
            isClick2 = true;
        } else {
            isClick2 = false;
        }
        // The timestamp is updated on every call, so a rapid series keeps returning true.
        lastClickTime = currentTime;
        return isClick2;
    }
}

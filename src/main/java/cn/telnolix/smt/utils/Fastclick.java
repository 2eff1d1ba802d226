package cn.telnolix.smt.utils;

/**
 * Tap throttle: isClickAllowed answers true when the tap may go ahead, that is when at least
 * MIN_CLICK_DELAY_TIME has passed since the previous call.
 */
public class Fastclick {

    private static final int MIN_CLICK_DELAY_TIME = 500;
    private static long lastClickTime;

    public static boolean isClickAllowed() {
        long curClickTime = System.currentTimeMillis();
        boolean allowed = (curClickTime - lastClickTime) >= MIN_CLICK_DELAY_TIME;
        lastClickTime = curClickTime;
        return allowed;
    }
}

/*
 * Holds app IDs and keys for crash reporting and push services as static fields read elsewhere in
 * the app.
 */
package cn.telnolix.smt.utils;

public class PrivateConstants {  //不可公开的常量

    public static final String BUGLY_APPID = "YOUR_BUGLY_APPID";//崩溃分析
    /**
     * These fields are not final, so code elsewhere can assign them at runtime.
     */
    public static String XM_PUSH_APPID = "";//小米推送
    public static String XM_PUSH_APPKEY = "";
    public static String OPPO_PUSH_APPKEY = "";//OPPO推送
    public static String OPPO_PUSH_APPSECRET = "";


    public static String AUTH_SECRET = "YOUR_AUTH_SECRET";
}

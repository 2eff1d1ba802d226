package cn.telnolix.smt.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import cn.telnolix.smt.MyApp;

/**
 * 当前登录用户的信息，保存在 SharedPreferences 中
 */
public class AccountManager {

    private static final String SP_NAME = "account";
    private static final String KEY_SEARCH_HISTORY = "search_history";
    private static final int MAX_SEARCH_HISTORY = 20;

    // 退出登录时清除的用户数据
    private static final String[] USER_KEYS = {"token", "uid", "phone", "group", "attest", "email",
            "isPaypwd", "auth", "sid", "name", "headImg", "address", "province_id", "city_id", "area_id"};

    private static SharedPreferences sp() {
        return MyApp.getApp().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    private static String get(String key) {
        return sp().getString(key, "");
    }

    private static void put(String key, String value) {
        sp().edit().putString(key, value == null ? "" : value).apply();
    }

    /**
     * true while no user is signed in (no token): the callers send the user to sign-in then.
     */
    public static boolean isLoggedOut() {
        return TextUtils.isEmpty(getToken());
    }

    public static void logout() {
        SharedPreferences.Editor editor = sp().edit();
        for (String key : USER_KEYS) {
            editor.remove(key);
        }
        editor.apply();
    }

    public static String getToken() {
        return get("token");
    }

    public static void setToken(String token) {
        put("token", token);
    }

    public static String getUid() {
        return get("uid");
    }

    public static void setUid(String uid) {
        put("uid", uid);
    }

    public static String getPhone() {
        return get("phone");
    }

    public static void setPhone(String phone) {
        put("phone", phone);
    }

    /**
     * 用户类型，"1" 为个人
     */
    public static String getGroup() {
        return get("group");
    }

    public static void setGroup(String group) {
        put("group", group);
    }

    /**
     * 认证状态
     */
    public static String getAttest() {
        return get("attest");
    }

    public static void setAttest(String attest) {
        put("attest", attest);
    }

    public static String getAuth() {
        return get("auth");
    }

    public static void setAuth(String auth) {
        put("auth", auth);
    }

    /**
     * 是否同意隐私协议："1" 同意，"0" 不同意，未选择时为空
     */
    public static String getAgree() {
        return get("agree");
    }

    public static void setAgree(String agree) {
        put("agree", agree);
    }

    public static String getEmail() {
        return get("email");
    }

    public static void setEmail(String email) {
        put("email", email);
    }

    /**
     * 是否已设置支付密码："1" 已设置，"0" 未设置
     */
    public static String getIsPaypwd() {
        return get("isPaypwd");
    }

    public static void setIsPaypwd(String isPaypwd) {
        put("isPaypwd", isPaypwd);
    }

    public static String getSid() {
        return get("sid");
    }

    public static void setSid(String sid) {
        put("sid", sid);
    }

    public static String getName() {
        return get("name");
    }

    public static void setName(String name) {
        put("name", name);
    }

    public static String getHeadImg() {
        return get("headImg");
    }

    public static void setHeadImg(String headImg) {
        put("headImg", headImg);
    }

    public static String getAddress() {
        return get("address");
    }

    public static void setAddress(String address) {
        put("address", address);
    }

    public static String getprovince_id() {
        return get("province_id");
    }

    public static void setprovince_id(String provinceId) {
        put("province_id", provinceId);
    }

    public static String getcity_id() {
        return get("city_id");
    }

    public static void setcity_id(String cityId) {
        put("city_id", cityId);
    }

    public static String getarea_id() {
        return get("area_id");
    }

    public static void setarea_id(String areaId) {
        put("area_id", areaId);
    }

    /**
     * 发布页未提交的文字草稿
     */
    public static String getBusinessText() {
        return get("businessText");
    }

    public static void setBusinessText(String text) {
        put("businessText", text);
    }

    /**
     * 定位开关，默认开启
     */
    public static boolean getLocatePermission() {
        return sp().getBoolean("locatePermission", true);
    }

    public static void setLocatePermission(boolean open) {
        sp().edit().putBoolean("locatePermission", open).apply();
    }

    /**
     * 定位提示是否已显示过："1" 已显示
     */
    public static String getIsnoeTS() {
        return get("isnoeTS");
    }

    public static void setIsnoeTS(String value) {
        put("isnoeTS", value);
    }

    public static String getIsnoeYD() {
        return get("isnoeYD");
    }

    public static String getCloe() {
        return get("cloe");
    }

    /**
     * 搜索历史，最近的在前
     */
    public static List<String> getSearchHistoryList() {
        String json = get(KEY_SEARCH_HISTORY);
        if (TextUtils.isEmpty(json)) {
            return new ArrayList<>();
        }
        List<String> list = new Gson().fromJson(json, new TypeToken<List<String>>() {
        }.getType());
        return list == null ? new ArrayList<String>() : list;
    }

    /**
     * 包含关键字的搜索历史
     */
    public static List<String> getSearchHistoryList(String key) {
        List<String> result = new ArrayList<>();
        for (String s : getSearchHistoryList()) {
            if (s.contains(key)) {
                result.add(s);
            }
        }
        return result;
    }

    public static void setSearchHistory(String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        List<String> list = getSearchHistoryList();
        list.remove(keyword);
        list.add(0, keyword);
        while (list.size() > MAX_SEARCH_HISTORY) {
            list.remove(list.size() - 1);
        }
        put(KEY_SEARCH_HISTORY, new Gson().toJson(list));
    }

    public static void delSearchHistory() {
        sp().edit().remove(KEY_SEARCH_HISTORY).apply();
    }
}

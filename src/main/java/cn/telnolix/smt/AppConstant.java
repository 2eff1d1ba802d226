package cn.telnolix.smt;

/**
 * 全局变量：定位、城市/区域、分享链接、未读消息数
 */
public class AppConstant {

    // 当前定位
    public static double lat = 0;
    public static double lon = 0;
    public static String province = "";
    public static String city = "";
    public static String area = "";
    public static String provinceId = "";
    public static String cityId = "";
    public static String areaId = "";

    // 地址选择的默认省市区
    public static String app_province = "";
    public static String app_city = "";
    public static String app_area = "";

    // 分享链接（启动后由接口下发）
    public static String Share_Url_Moments = "";
    public static String Share_Url_Product = "";
    public static String Share_Url_Shop = "";
    public static String Share_Url_Case = "";
    public static String Share_Url_video = "";
    public static String Share_Url_topicList = "";
    public static String Share_Url_topicInfo = "";
    public static String Share_Url_specialInfo = "";
    public static String Share_Url_specialList = "";
    public static String Share_Url_FindShopList = "";
    public static String Share_Url_FindShopInfo = "";
    public static String Share_Url_REG_URL = "";
    public static String Share_Url_Square_URL = "";
    public static String DATA_CENTER_URL = "";

    // 未读消息数
    public static int chatNum = 0;
    public static int platNum = 0;
    public static int groupNum = 0;
    public static int allNum = 0;
}

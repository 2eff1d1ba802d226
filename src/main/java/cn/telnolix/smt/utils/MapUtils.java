/*
 * Each method checks that its map app is installed, builds that app's route URI with URL-encoded
 * place names and this app's package name as source, and hands it to open.
 */
package cn.telnolix.smt.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.baidu.mapapi.model.LatLng;

/**
 * Route planning in the installed map apps. The positions come in Baidu BD-09; Gaode and Tencent
 * get them converted to GCJ-02. A missing app is reported in a toast.
 */
public class MapUtils {

    /**
     * Each package name serves both for the install check and for pinning the intent to that app.
     */
    public static final String PN_BAIDU_MAP = "com.baidu.BaiduMap";
    public static final String PN_GAODE_MAP = "com.autonavi.minimap";
    public static final String PN_TENCENT_MAP = "com.tencent.map";

    public static void startBaiduMapNavi(Context context, LatLng start, String startName, LatLng end, String endName) {
        if (!BanBenUtils.isAvilible(context, PN_BAIDU_MAP)) {
            ToastUtil.showShort("请先安装百度地图");
            return;
        }
        // Baidu's URI lists latitude before longitude and declares bd09ll, so the positions go in
        // unconverted.
        String uri = "baidumap://map/direction?origin=latlng:" + start.latitude + "," + start.longitude
                + "|name:" + Uri.encode(startName)
                + "&destination=latlng:" + end.latitude + "," + end.longitude + "|name:" + Uri.encode(endName)
                + "&coord_type=bd09ll&mode=driving&src=" + context.getPackageName();
        open(context, uri, PN_BAIDU_MAP);
    }

    /**
     * From the current position in Gaode to the end point.
     */
    public static void startGaoDeNavi(Context context, LatLng end, String endName) {
        if (!BanBenUtils.isAvilible(context, PN_GAODE_MAP)) {
            ToastUtil.showShort("请先安装高德地图");
            return;
        }
        // bd09ToGcj02 takes longitude first, while the URI lists dlat before dlon.
        Point dest = CoordinateTransformUtils.bd09ToGcj02(end.longitude, end.latitude);
        String uri = "amapuri://route/plan/?sourceApplication=" + context.getPackageName()
                + "&dlat=" + dest.getLat() + "&dlon=" + dest.getLng() + "&dname=" + Uri.encode(endName)
                + "&dev=0&t=0";
        open(context, uri, PN_GAODE_MAP);
    }

    public static void startTencentNavi(Context context, LatLng start, String startName, LatLng end, String endName) {
        if (!BanBenUtils.isAvilible(context, PN_TENCENT_MAP)) {
            ToastUtil.showShort("请先安装腾讯地图");
            return;
        }
        // Both ends are converted here, unlike Gaode, where only the end point is sent.
        Point from = CoordinateTransformUtils.bd09ToGcj02(start.longitude, start.latitude);
        Point to = CoordinateTransformUtils.bd09ToGcj02(end.longitude, end.latitude);
        // Tencent takes latitude,longitude pairs, so the converted points are written latitude
        // first.
        String uri = "qqmap://map/routeplan?type=drive&from=" + Uri.encode(startName)
                + "&fromcoord=" + from.getLat() + "," + from.getLng()
                + "&to=" + Uri.encode(endName) + "&tocoord=" + to.getLat() + "," + to.getLng()
                + "&referer=" + context.getPackageName();
        open(context, uri, PN_TENCENT_MAP);
    }

    /**
     * setPackage keeps any other app from answering the URI, and FLAG_ACTIVITY_NEW_TASK lets a
     * non-activity context start it.
     */
    private static void open(Context context, String uri, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        intent.setPackage(packageName);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}

// Stand-in for the Baidu search SDK (com.baidu.mapapi.search, not served): finds the address of a coordinate within 1 km of the place in the app's settings (stub_* strings in config.xml); it knows no other place.
package com.baidu.mapapi.search.geocode;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import cn.telnolix.smt.R;

import java.util.ArrayList;
import java.util.List;

public class GeoCoder {
    private static final double RADIUS_METERS = 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;
    private boolean destroyed;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    /**
     * Answers on the main thread; fails before SDKInitializer.initialize.
     */
    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        if (destroyed || option.location == null) {
            return false;
        }
        final ReverseGeoCodeResult result = search(option.location);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) {
                    listener.onGetReverseGeoCodeResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }

    private ReverseGeoCodeResult search(LatLng location) {
        Context context = SDKInitializer.getContext();
        if (context == null) {
            return new ReverseGeoCodeResult(SearchResult.ERRORNO.PERMISSION_UNFINISHED, location, null, null);
        }
        LatLng place = new LatLng(Double.parseDouble(context.getString(R.string.stub_latitude)),
                Double.parseDouble(context.getString(R.string.stub_longitude)));
        // Beyond 1 km the result is RESULT_NOT_FOUND, where the SDK would answer with the real
        // address.
        if (place.distanceTo(location) > RADIUS_METERS) {
            return new ReverseGeoCodeResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, location, null, null);
        }
        String address = context.getString(R.string.stub_address);
        List<PoiInfo> pois = new ArrayList<>();
        pois.add(new PoiInfo(context.getString(R.string.stub_place_name), address, place));
        return new ReverseGeoCodeResult(SearchResult.ERRORNO.NO_ERROR, location, address, pois);
    }
}

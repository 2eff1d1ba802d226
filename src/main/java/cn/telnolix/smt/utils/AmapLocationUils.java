/*
 * Wraps one static AMap location client shared across callers. initLocation creates the client on
 * first use, then sets options and a listener and starts it on every call. stopLocation halts
 * updates, and destroyLocation frees the client and clears the field so the next initLocation
 * builds a new one. stopLocation and destroyLocation do nothing before any initLocation.
 */
package cn.telnolix.smt.utils;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

/**
 * One shared AMap location client: initLocation starts it, stopLocation stops the updates and
 * destroyLocation releases it.
 */
public class AmapLocationUils {

    private static AMapLocationClient locationClient;

    /**
     * Starts a high-accuracy location with address. Every fix is handed to the callback.
     */
    public static void initLocation(Context context, final LocationCallBackListener callBackListener) {
        if (locationClient == null) {
            // The application context is used so that the static client does not keep an activity
            // alive.
            locationClient = new AMapLocationClient(context.getApplicationContext());
        }
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.setNeedAddress(true);
        // Continuous mode with a 2000 ms interval, so the callback keeps firing about every two
        // seconds until stopLocation or destroyLocation is called.
        option.setOnceLocation(false);
        option.setInterval(2000);
        locationClient.setLocationOption(option);
        locationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                // A null callback is allowed; fixes are then simply dropped.
                if (callBackListener != null) {
                    callBackListener.getLocation(aMapLocation);
                }
            }
        });
        locationClient.startLocation();
    }

    public static void stopLocation() {
        if (locationClient != null) {
            locationClient.stopLocation();
        }
    }

    public static void destroyLocation() {
        if (locationClient != null) {
            locationClient.onDestroy();
            // Clearing the field makes the next initLocation create a new client instead of
            // reusing the destroyed one.
            locationClient = null;
        }
    }

    public interface LocationCallBackListener {
        void getLocation(AMapLocation location);
    }
}

// Stand-in for the Baidu location SDK (com.baidu.location, not served): a device without GPS that reports the fixed position from the app's settings (stub_* strings in config.xml).
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.telnolix.smt.R;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    /**
     * The position never changes, so each start reports it once.
     */
    private final Runnable deliver = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            BDLocation location = readLocation();
            for (BDAbstractLocationListener listener : new ArrayList<>(listeners)) {
                listener.onReceiveLocation(location);
            }
        }
    };

    public LocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * The stand-in sends no data anywhere, so the consent changes nothing.
     */
    public static void setAgreePrivacy(boolean agree) {
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    /**
     * The location arrives on the main thread; starting a started client changes nothing.
     */
    public void start() {
        if (!started) {
            started = true;
            handler.post(deliver);
        }
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(deliver);
    }

    private BDLocation readLocation() {
        double latitude = Double.parseDouble(context.getString(R.string.stub_latitude));
        double longitude = Double.parseDouble(context.getString(R.string.stub_longitude));
        List<Poi> pois = new ArrayList<>();
        if (option.needPoiList) {
            pois.add(new Poi(context.getString(R.string.stub_place_name), context.getString(R.string.stub_address)));
        }
        if (!option.needAddress) {
            return new BDLocation(BDLocation.TypeNetWorkLocation, latitude, longitude, null, null, null, null, null, null, null, pois);
        }
        return new BDLocation(BDLocation.TypeNetWorkLocation, latitude, longitude, context.getString(R.string.stub_address),
                context.getString(R.string.stub_country), context.getString(R.string.stub_province),
                context.getString(R.string.stub_city), context.getString(R.string.stub_district),
                context.getString(R.string.stub_street), context.getString(R.string.stub_adcode), pois);
    }
}

// Stand-in for the AMap location SDK (com.amap.api:location, which needs AMap's servers): a device without GPS that reports the fixed position from the app's settings (stub_* strings in config.xml).
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.telnolix.smt.R;

public class AMapLocationClient {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;

    private final Runnable deliver = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            if (option.isOnceLocation()) {
                started = false;
            } else {
                handler.postDelayed(this, option.getInterval());
            }
            if (listener != null) {
                listener.onLocationChanged(readLocation());
            }
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    /**
     * The location arrives on the main thread; starting a running client changes nothing.
     */
    public void startLocation() {
        if (!started) {
            started = true;
            handler.post(deliver);
        }
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacks(deliver);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    /**
     * Every delivery is a success in this stub, unlike the real client, which can deliver failed
     * results, for example without permission or signal.
     */
    private AMapLocation readLocation() {
        double latitude = Double.parseDouble(context.getString(R.string.stub_latitude));
        double longitude = Double.parseDouble(context.getString(R.string.stub_longitude));
        if (!option.isNeedAddress()) {
            return new AMapLocation(latitude, longitude, "", "", "", "", "", "", "");
        }
        return new AMapLocation(latitude, longitude, context.getString(R.string.stub_country),
                context.getString(R.string.stub_province), context.getString(R.string.stub_city),
                context.getString(R.string.stub_district), context.getString(R.string.stub_street),
                context.getString(R.string.stub_adcode), context.getString(R.string.stub_citycode));
    }
}

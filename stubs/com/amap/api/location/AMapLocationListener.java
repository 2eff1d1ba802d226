// Stand-in for the AMap location SDK (com.amap.api:location, which needs AMap's servers): receives the location.
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}

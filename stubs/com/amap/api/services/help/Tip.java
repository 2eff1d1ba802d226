// Stand-in for the AMap search SDK (com.amap.api:search, which needs AMap's servers): one suggested place.
package com.amap.api.services.help;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

public class Tip {
    private final PoiItem place;

    Tip(PoiItem place) {
        this.place = place;
    }

    public String getName() {
        return place.getTitle();
    }

    public String getDistrict() {
        return place.getProvinceName() + place.getCityName() + place.getAdName();
    }

    public String getAddress() {
        return place.getSnippet();
    }

    public LatLonPoint getPoint() {
        return place.getLatLonPoint();
    }

    public String getAdcode() {
        return place.getAdCode();
    }
}

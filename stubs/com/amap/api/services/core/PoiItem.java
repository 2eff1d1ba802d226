// Stand-in for the AMap search SDK (com.amap.api:search, which needs AMap's servers): a place; the stand-in knows the one place in the app's settings (stub_* strings in config.xml).
package com.amap.api.services.core;

import android.content.Context;

import cn.telnolix.smt.R;

public class PoiItem {
    private final String title;
    private final String snippet;
    private final String provinceName;
    private final String cityName;
    private final String adName;
    private final String adCode;
    private final LatLonPoint latLonPoint;

    private PoiItem(String title, String snippet, String provinceName, String cityName, String adName, String adCode, LatLonPoint latLonPoint) {
        this.title = title;
        this.snippet = snippet;
        this.provinceName = provinceName;
        this.cityName = cityName;
        this.adName = adName;
        this.adCode = adCode;
        this.latLonPoint = latLonPoint;
    }

    public static PoiItem fromSettings(Context context) {
        return new PoiItem(context.getString(R.string.stub_place_name), context.getString(R.string.stub_address),
                context.getString(R.string.stub_province), context.getString(R.string.stub_city),
                context.getString(R.string.stub_district), context.getString(R.string.stub_adcode),
                new LatLonPoint(Double.parseDouble(context.getString(R.string.stub_latitude)),
                        Double.parseDouble(context.getString(R.string.stub_longitude))));
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getCityName() {
        return cityName;
    }

    public String getAdName() {
        return adName;
    }

    public String getAdCode() {
        return adCode;
    }

    public LatLonPoint getLatLonPoint() {
        return latLonPoint;
    }

    /**
     * True when the keyword is empty or in the name, address or district.
     */
    public boolean matches(String keyword) {
        return keyword == null || keyword.isEmpty() || title.contains(keyword) || snippet.contains(keyword) || adName.contains(keyword);
    }

    /**
     * True when the city is empty or names this place's city, by name or city/area code.
     */
    public boolean inCity(String city) {
        return city == null || city.isEmpty() || cityName.startsWith(city) || city.startsWith(cityName) || adCode.equals(city);
    }
}

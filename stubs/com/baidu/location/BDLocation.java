// Stand-in for the Baidu location SDK (com.baidu.location, not served): one location result.
package com.baidu.location;

import java.util.List;

public class BDLocation {
    public static final int TypeGpsLocation = 61;
    public static final int TypeCriteriaException = 62;
    public static final int TypeNetWorkException = 63;
    public static final int TypeNetWorkLocation = 161;
    public static final int TypeServerError = 167;

    private final int locType;
    private final double latitude;
    private final double longitude;
    private final String addrStr;
    private final String country;
    private final String province;
    private final String city;
    private final String district;
    private final String street;
    private final String adCode;
    private final List<Poi> poiList;

    /**
     * Package-private and without setters, so only LocationClient in this package makes one; the
     * SDK's BDLocation has a public constructor and setters.
     */
    BDLocation(int locType, double latitude, double longitude, String addrStr, String country, String province,
               String city, String district, String street, String adCode, List<Poi> poiList) {
        this.locType = locType;
        this.latitude = latitude;
        this.longitude = longitude;
        this.addrStr = addrStr;
        this.country = country;
        this.province = province;
        this.city = city;
        this.district = district;
        this.street = street;
        this.adCode = adCode;
        this.poiList = poiList;
    }

    public int getLocType() {
        return locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * Accuracy radius in metres; the fixed position has none.
     */
    public float getRadius() {
        return 0f;
    }

    public String getAddrStr() {
        return addrStr;
    }

    public String getCountry() {
        return country;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }

    public String getAdCode() {
        return adCode;
    }

    public List<Poi> getPoiList() {
        return poiList;
    }
}

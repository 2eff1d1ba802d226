// Stand-in for the AMap location SDK (com.amap.api:location, which needs AMap's servers): one location result.
package com.amap.api.location;

public class AMapLocation {
    private final double latitude;
    private final double longitude;
    private final String country;
    private final String province;
    private final String city;
    private final String district;
    private final String street;
    private final String adCode;
    private final String cityCode;

    AMapLocation(double latitude, double longitude, String country, String province, String city,
                 String district, String street, String adCode, String cityCode) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.country = country;
        this.province = province;
        this.city = city;
        this.district = district;
        this.street = street;
        this.adCode = adCode;
        this.cityCode = cityCode;
    }

    /**
     * 0 is a successful location.
     */
    public int getErrorCode() {
        // This stub always reports 0 and "success", while the real SDK reports a nonzero code and
        // its reason when locating fails.
        return 0;
    }

    public String getErrorInfo() {
        return "success";
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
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

    public String getCityCode() {
        return cityCode;
    }
}

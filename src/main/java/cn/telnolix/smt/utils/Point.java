package cn.telnolix.smt.utils;

/**
 * A map position: longitude and latitude in degrees.
 */
public class Point {

    private double lng;
    private double lat;

    public Point(double lng, double lat) {
        this.lng = lng;
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public double getLat() {
        return lat;
    }
}

package cn.telnolix.smt.utils;

/**
 * Baidu BD-09 to Mars GCJ-02 as a located position.
 */
public class GCJ02_BD09 {

    /**
     * Longitude first, as the callers hold them. A point outside China (such as an unset 0,0) is
     * not shifted and comes back unchanged.
     */
    public static LocateInfo bd09_To_Gcj02(double lon, double lat) {
        if (outOfChina(lon, lat)) {
            return new LocateInfo(lon, lat);
        }
        Point point = CoordinateTransformUtils.bd09ToGcj02(lon, lat);
        return new LocateInfo(point.getLng(), point.getLat());
    }

    private static boolean outOfChina(double lon, double lat) {
        return lon < 72.004 || lon > 137.8347 || lat < 0.8293 || lat > 55.8271;
    }

    public static class LocateInfo {
        private double longitude;
        private double latitude;

        public LocateInfo(double longitude, double latitude) {
            this.longitude = longitude;
            this.latitude = latitude;
        }

        public double getLongitude() {
            return longitude;
        }

        public double getLatitude() {
            return latitude;
        }
    }
}

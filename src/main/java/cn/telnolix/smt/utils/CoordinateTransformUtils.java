/*
 * Both directions work in polar form: the radius z and the angle theta get small sine and cosine
 * corrections, and a fixed offset is taken away before or added after them.
 */
package cn.telnolix.smt.utils;

/**
 * Conversion between Baidu BD-09 and Mars GCJ-02 coordinates. Longitude comes first.
 */
public class CoordinateTransformUtils {

    private static final double X_PI = Math.PI * 3000.0 / 180.0;

    public static Point bd09ToGcj02(double lng, double lat) {
        double x = lng - 0.0065;
        double y = lat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * X_PI);
        return new Point(z * Math.cos(theta), z * Math.sin(theta));
    }

    /**
     * Applies the corrections with the opposite sign and in the opposite order to bd09ToGcj02.
     */
    public static Point gcj02ToBd09(double lng, double lat) {
        double z = Math.sqrt(lng * lng + lat * lat) + 0.00002 * Math.sin(lat * X_PI);
        double theta = Math.atan2(lat, lng) + 0.000003 * Math.cos(lng * X_PI);
        return new Point(z * Math.cos(theta) + 0.0065, z * Math.sin(theta) + 0.006);
    }
}

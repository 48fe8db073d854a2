/*
 * Converts a GCJ-02 coordinate to BD-09 with a fixed closed-form formula.
 */
package com.vellarex.busintelligentonline.functional.amap.util;

/**
 * 描述：坐标系转换，高德（GCJ-02）转百度（BD-09）
 */
public class GPSUtils {
    private static final double X_PI = Math.PI * 3000.0 / 180.0;

    /**
     * 火星坐标系 (GCJ-02) 转百度坐标系 (BD-09)
     *
     * @return {纬度, 经度}
     */
    public static double[] gcj02_To_Bd09(double lat, double lng) {
        double x = lng, y = lat;
        // The point is treated as polar coordinates. The radius and angle are nudged by small sine
        // and cosine terms, and the converted point is then moved by fixed offsets. The result
        // keeps latitude first, matching the argument order.
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * X_PI);
        double bdLng = z * Math.cos(theta) + 0.0065;
        double bdLat = z * Math.sin(theta) + 0.006;
        return new double[]{bdLat, bdLng};
    }
}

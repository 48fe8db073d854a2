/*
 * Both conversions shift a point by an offset computed in delta: two polynomial-plus-sine series
 * in the point's distance from 105°E, 35°N, scaled into degrees at the point's latitude. The
 * forward conversion adds the offset. The reverse subtracts the offset computed at the given
 * point, so a round trip lands close to the start, not exactly on it. Both skip the shift for
 * points outside a fixed lat/lng box, and distance is handed to LocationUtils.
 */
package com.vellarex.ibd.base.model.util;

/**
 * Converts coordinates between WGS-84 (GPS) and GCJ-02 (the Chinese map datum AMap uses), and
 * measures distances. Points are returned as {lat, lng}.
 */
public class GpsUtils {

    private static final double PI = Math.PI;
    private static final double A = 6378245.0;
    private static final double EE = 0.00669342162296594323;

    private GpsUtils() {
    }

    /**
     * WGS-84 to GCJ-02; points outside China are returned unchanged.
     */
    public static double[] gps84_To_Gcj02(double lat, double lng) {
        if (outOfChina(lat, lng)) {
            return new double[]{lat, lng};
        }
        double[] d = delta(lat, lng);
        return new double[]{lat + d[0], lng + d[1]};
    }

    /**
     * GCJ-02 to WGS-84 (first-order inverse, within a few metres); points outside China are
     * returned unchanged.
     */
    public static double[] gcj02_To_Gps84(double lat, double lng) {
        if (outOfChina(lat, lng)) {
            return new double[]{lat, lng};
        }
        double[] d = delta(lat, lng);
        // The offset is taken at the GCJ point, not at the WGS point being sought, which is why
        // the result is approximate.
        return new double[]{lat - d[0], lng - d[1]};
    }

    /**
     * Distance in metres between two points (great circle).
     */
    public static double getDistance(double startLat, double startLng, double endLat, double endLng) {
        // The haversine formula with a radius of 6378137 m.
        return LocationUtilsKt.getDistance(startLat, startLng, endLat, endLng);
    }

    private static double[] delta(double lat, double lng) {
        // The series take their inputs relative to 105°E, 35°N: x comes from the longitude and y
        // from the latitude.
        double dLat = transformLat(lng - 105.0, lat - 35.0);
        double dLng = transformLng(lng - 105.0, lat - 35.0);
        double radLat = lat / 180.0 * PI;
        double magic = Math.sin(radLat);
        magic = 1 - EE * magic * magic;
        double sqrtMagic = Math.sqrt(magic);
        // The series values are divided by the metres in one degree of latitude, then of
        // longitude, at this latitude, which turns them into degrees.
        dLat = (dLat * 180.0) / ((A * (1 - EE)) / (magic * sqrtMagic) * PI);
        dLng = (dLng * 180.0) / (A / sqrtMagic * Math.cos(radLat) * PI);
        return new double[]{dLat, dLng};
    }

    private static boolean outOfChina(double lat, double lng) {
        // A plain rectangle: only points strictly beyond one of its bounds are left unchanged, and
        // every point inside it is shifted.
        return lng < 72.004 || lng > 137.8347 || lat < 0.8293 || lat > 55.8271;
    }

    private static double transformLat(double x, double y) {
        double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * PI) + 20.0 * Math.sin(2.0 * x * PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(y * PI) + 40.0 * Math.sin(y / 3.0 * PI)) * 2.0 / 3.0;
        ret += (160.0 * Math.sin(y / 12.0 * PI) + 320 * Math.sin(y * PI / 30.0)) * 2.0 / 3.0;
        return ret;
    }

    private static double transformLng(double x, double y) {
        double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * PI) + 20.0 * Math.sin(2.0 * x * PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(x * PI) + 40.0 * Math.sin(x / 3.0 * PI)) * 2.0 / 3.0;
        ret += (150.0 * Math.sin(x / 12.0 * PI) + 300.0 * Math.sin(x / 30.0 * PI)) * 2.0 / 3.0;
        return ret;
    }
}

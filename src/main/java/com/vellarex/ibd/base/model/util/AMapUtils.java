/*
 * Converts coordinates between the AMap map type LatLng and the search services type LatLonPoint.
 * It also flattens either type into a two-element array, latitude first and longitude second.
 */
package com.vellarex.ibd.base.model.util;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * <b>Description:</b> 高德地图工具类<br/>
 */
public class AMapUtils {


    public static LatLng convertPoint(LatLonPoint point) {
        return new LatLng(point.getLatitude(), point.getLongitude());
    }

    public static LatLonPoint convertLatLng(LatLng latLng) {
        return new LatLonPoint(latLng.latitude, latLng.longitude);
    }

    /**
     * Index 0 holds latitude and index 1 longitude.
     */
    public static double[] getLatLng(LatLng latLng) {
        return new double[]{latLng.latitude, latLng.longitude};
    }

    public static double[] getLatLng(LatLonPoint point) {
        return new double[]{point.getLatitude(), point.getLongitude()};
    }

    /**
     * Converts a whole polyline point by point, keeping order; an empty input gives an empty list.
     */
    public static List<LatLng> convertArrList(List<LatLonPoint> shapes) {
        List<LatLng> lineShapes = new ArrayList<LatLng>();
        for (LatLonPoint point : shapes) {
            LatLng latLng = convertPoint(point);
            lineShapes.add(latLng);
        }
        return lineShapes;
    }
}

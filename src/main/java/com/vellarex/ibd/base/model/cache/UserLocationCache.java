package com.vellarex.ibd.base.model.cache;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.model.LatLng;
import com.vellarex.ibd.base.model.bean.realtimebus.PoiInfo;

/**
 * The app's city (name, codes, centre, request ids) and the last located position. The host app
 * writes the city before the base application starts.
 */
public class UserLocationCache {
    public static String CITY_NAME = "";
    private static String cityCode = "";
    private static String headerCityCode = "";
    private static String requestIds = "";
    /**
     * Latitude first, then longitude.
     */
    private static double[] cityCenter = {0, 0};
    private static AMapLocation location;

    public static String getCityName() {
        return CITY_NAME;
    }

    public static void setCityName(String cityName) {
        CITY_NAME = cityName;
    }

    public static String getCityCode() {
        return cityCode;
    }

    public static void setCityCode(String code) {
        cityCode = code;
    }

    public static String getHeaderCityCode() {
        return headerCityCode;
    }

    public static void setHeaderCityCode(String code) {
        headerCityCode = code;
    }

    public static String getRequestIds() {
        return requestIds;
    }

    public static void setRequestIds(String ids) {
        requestIds = ids;
    }

    public static double[] getCityCenter() {
        return cityCenter;
    }

    public static void setCityCenter(double[] center) {
        cityCenter = center;
    }

    /**
     * The last successful fix, or null before the first one.
     */
    public static AMapLocation getLocation() {
        return location;
    }

    public static void setLocation(AMapLocation aMapLocation) {
        if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
            location = aMapLocation;
        }
    }

    /**
     * The located position, or the city centre before the first fix: latitude, then longitude.
     */
    public static double[] getRealPosition() {
        if (location == null) return cityCenter;
        return new double[]{location.getLatitude(), location.getLongitude()};
    }

    public static LatLng getLocationLatLng() {
        double[] position = getRealPosition();
        return new LatLng(position[0], position[1]);
    }

    /**
     * The located place as a POI, or null before the first fix.
     */
    public static PoiInfo getLocationPoiInfo() {
        if (location == null) return null;
        return new PoiInfo("我的位置", location.getAddress(), location.getLatitude(), location.getLongitude());
    }
}

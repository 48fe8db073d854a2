/*
 * Measures the straight-line distance between two map points and decides whether a point lies
 * within the current city's circle. The circle's centre and radius come from the city
 * configuration, looked up by the current city code.
 */
package com.vellarex.busintelligentonline.functional.amap.util;

import com.amap.api.maps.model.LatLng;
import com.vellarex.busintelligentonline.config.LocationConfig;
import com.vellarex.busintelligentonline.functional.forecast.city.CityConfigHelper;
import com.vellarex.ibd.base.model.bean.custombus.CityVersionBean;

public class DistanceUtils {
    /**
     * 获取两个点的距离
     */
    public static float getDistance(LatLng query, LatLng end) {
        return com.amap.api.maps.AMapUtils.calculateLineDistance(query, end);
    }

    /**
     * 判断是否在区域内
     */
    public static boolean isInArea(LatLng point) {
        // The centre and radius are stored as strings and parsed on each call; a point exactly at
        // the radius counts as inside.
        CityVersionBean versionBean = CityConfigHelper.getCityConfigBeanFromCityCode(LocationConfig.getCityCode());
        LatLng centerPoint = new LatLng(Double.parseDouble(versionBean.getLat()), Double.parseDouble(versionBean.getLng()));
        if (getDistance(point, centerPoint) > Float.parseFloat(versionBean.getRadius())) {
            return false;
        }
        return true;
    }

}

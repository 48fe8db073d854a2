/*
 * Narrows POI search results to those inside the current city's area, checking each point with
 * DistanceUtils.isInArea; null or empty input gives an empty list, and kept items stay in input
 * order.
 */
package com.vellarex.busintelligentonline.functional.amap.util;

import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 查询信息过滤辅助工具
 */

public class FilterUtils {

    /**
     * 过滤为在区域内的信息
     */
    public static List<PoiItem> filterInArea(List<PoiItem> pois) {
        List<PoiItem> result = new ArrayList<>();
        if (pois != null && !pois.isEmpty()) {
            for (PoiItem point : pois) {
                if (DistanceUtils.isInArea(AMapUtils.convertPoint(point.getLatLonPoint()))) {
                    result.add(point);
                }
            }

        }
        return result;
    }
}

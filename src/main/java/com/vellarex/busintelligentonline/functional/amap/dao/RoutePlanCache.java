/*
 * Holds the chosen route start and end PoiInfo in static fields shared by the whole process;
 * either may be null. exchange swaps the two and clear resets both to null.
 */
package com.vellarex.busintelligentonline.functional.amap.dao;

import com.vellarex.busintelligentonline.functional.amap.poi.PoiInfo;

public class RoutePlanCache {
    private static PoiInfo startPoi;
    private static PoiInfo endPoi;

    public static PoiInfo getStartPoi() {
        return startPoi;
    }

    public static void setStartPoi(PoiInfo startPoi) {
        RoutePlanCache.startPoi = startPoi;
    }

    public static PoiInfo getEndPoi() {
        return endPoi;
    }

    public static void setEndPoi(PoiInfo endPoi) {
        RoutePlanCache.endPoi = endPoi;
    }

    //切换起始点
    public static void exchange() {
        // temp keeps the old start so the swap loses neither value.
        PoiInfo temp = startPoi;
        startPoi = endPoi;
        endPoi = temp;
    }

    //清空数据
    public static void clear() {
        startPoi = null;
        endPoi = null;
    }
}

/*
 * Holds a single AMapLocation in a static field for the whole process. There is no synchronization
 * and no persistence, so the value is null again after a restart until something sets it.
 */
package com.vellarex.busintelligentonline.cache;

import com.amap.api.location.AMapLocation;

/**
 * 用户最近一次的真实定位（UserLocationService 写入，网络请求头 realCityCode/realLat/realLng 读取）
 */
public class LocationCache {

    private static AMapLocation aMapLocation;

    /**
     * 还没有定位时返回 null
     */
    public static AMapLocation getaMapLocation() {
        return aMapLocation;
    }

    public static void setaMapLocation(AMapLocation aMapLocation) {
        LocationCache.aMapLocation = aMapLocation;
    }
}

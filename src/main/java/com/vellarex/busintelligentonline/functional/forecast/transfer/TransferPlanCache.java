/*
 * Static holder shared across the process for the current list of transfer route plans.
 */
package com.vellarex.busintelligentonline.functional.forecast.transfer;

import com.amap.api.services.route.BusPath;

import java.util.ArrayList;
import java.util.List;

public class TransferPlanCache {
    private static List<BusPath> cache = new ArrayList<>();

    /**
     * Copies the entries into the single static list instead of keeping the caller's list.
     */
    public static void setCache(List<BusPath> cache) {
        TransferPlanCache.cache.clear();
        TransferPlanCache.cache.addAll(cache);
    }

    /**
     * Returns the live list itself, so changes made by callers alter the cache.
     */
    public static List<BusPath> getCache() {
        return cache;
    }
}

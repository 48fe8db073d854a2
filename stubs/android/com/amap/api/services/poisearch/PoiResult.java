/*
 * Stand-in for the AMap search SDK class com.amap.api.services.poisearch.PoiResult (not the real
 * SDK): one page of places found by the PoiSearch stand-in (empty when nothing matched).
 */
package com.amap.api.services.poisearch;

import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;

public class PoiResult {
    private final ArrayList<PoiItem> pois;

    PoiResult(ArrayList<PoiItem> pois) {
        this.pois = pois;
    }

    public ArrayList<PoiItem> getPois() {
        return pois;
    }
}

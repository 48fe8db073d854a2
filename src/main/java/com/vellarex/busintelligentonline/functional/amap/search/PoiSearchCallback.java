/*
 * Receives POI keyword search results from PoiSearchPresenter.
 */
package com.vellarex.busintelligentonline.functional.amap.search;

import com.amap.api.services.poisearch.PoiResult;

/**
 * 位置信息搜索结果回调
 */

public interface PoiSearchCallback {
    void onPoiSearched(PoiResult poiResult);
}

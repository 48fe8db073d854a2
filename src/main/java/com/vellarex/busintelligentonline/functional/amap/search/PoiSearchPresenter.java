/*
 * Runs AMap keyword POI searches restricted to the configured city and passes each result to the
 * bound PoiSearchCallback. Each call to onSearchPoint builds a new query and search object and
 * starts an asynchronous search, and onPoiSearched relays the result to the view held in instance.
 */
package com.vellarex.busintelligentonline.functional.amap.search;

import android.content.Context;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.vellarex.busintelligentonline.config.LocationConfig;
import com.vellarex.ibd.base.model.base.BasePresenter;

public class PoiSearchPresenter extends BasePresenter<PoiSearchCallback> implements PoiSearch.OnPoiSearchListener {

    private PoiSearch.Query query;

    private PoiSearch poiSearch;

    public void onSearchPoint(Context context, String s) {
        // The empty string is the POI type argument, so matching relies on the keyword and the
        // city name.
        query = new PoiSearch.Query(s, "", LocationConfig.getCityName());
        query.setPageSize(30);
        query.setPageNum(0);
        // Asks for the first page of up to 30 results and limits them to the named city.
        query.setCityLimit(true);
        poiSearch = new PoiSearch(context, query);
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();
    }


    @Override
    public void onPoiSearched(PoiResult poiResult, int i) {
        // Forwards the result even when it is null and ignores the result code i; the fragment
        // does its own null check.
        if (instance != null) {
            instance.onPoiSearched(poiResult);
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }
}

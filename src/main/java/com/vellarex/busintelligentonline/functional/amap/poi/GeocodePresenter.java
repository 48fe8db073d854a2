/*
 * Turns a map coordinate into address information by reverse geocoding through the AMap
 * GeocodeSearch service, then hands the result to the bound GeocodeCallback. The constructor
 * creates the search object and attaches the listener, getAddress starts an asynchronous query,
 * and the listener forwards each non-null result to the callback held in instance. Calls to
 * getAddress need to come after construction and before unBindView, which releases the search
 * object.
 */
package com.vellarex.busintelligentonline.functional.amap.poi;

import android.content.Context;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.vellarex.ibd.base.model.base.BasePresenter;

/**
 * 逆地理编码坐标转化地址信息
 */

public class GeocodePresenter extends BasePresenter<GeocodeCallback> {
    private GeocodeSearch geocoderSearch;
    /**
     * Only the reverse branch is used: results pass to the callback only when a view is bound and
     * the result is non-null, and the result code i is not checked.
     */
    private GeocodeSearch.OnGeocodeSearchListener listener = new GeocodeSearch.OnGeocodeSearchListener() {
        @Override
        public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
            if (instance != null && regeocodeResult != null) {
                instance.onRegeocodeSearched(regeocodeResult);
            }
        }

        @Override
        public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

        }
    };


    public GeocodePresenter(Context context) {
        geocoderSearch = new GeocodeSearch(context);
        geocoderSearch.setOnGeocodeSearchListener(listener);
    }

    //逆地理编码查询
    public void getAddress(LatLng latLng) {
        LatLonPoint latLonPoint = new LatLonPoint(latLng.latitude, latLng.longitude);
        // Builds the query around the point with a radius of 500, marking the input as AMap
        // coordinates.
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 500f, GeocodeSearch.AMAP);
        //异步查询
        geocoderSearch.getFromLocationAsyn(query);
    }

    @Override
    public void unBindView() {
        super.unBindView();
        geocoderSearch = null;
    }

}

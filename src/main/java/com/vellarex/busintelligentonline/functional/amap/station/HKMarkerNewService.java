/*
 * Retrofit endpoint that posts a NearStationBean to line/station/mapNew and returns station
 * markers wrapped in a ResultBean. MapServiceFactory uses it only for city code 355.
 */
package com.vellarex.busintelligentonline.functional.amap.station;

import com.vellarex.busintelligentonline.functional.forecast.near.NearStationBean;
import com.vellarex.busintelligentonline.functional.forecast.stations.MapStationMarkerBean;
import com.vellarex.busintelligentonline.model.ResultBean;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface HKMarkerNewService {
    @POST("line/station/mapNew")
    Call<ResultBean<MapStationMarkerBean>> getMarker(@Body NearStationBean stationBean);
}

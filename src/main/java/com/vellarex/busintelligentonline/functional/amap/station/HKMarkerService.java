/*
 * Retrofit endpoint that posts a NearStationBean to line/station/map and returns station markers
 * wrapped in a ResultBean. MapServiceFactory uses it for every city code other than 355.
 */
package com.vellarex.busintelligentonline.functional.amap.station;

import com.vellarex.busintelligentonline.functional.forecast.near.NearStationBean;
import com.vellarex.busintelligentonline.functional.forecast.stations.MapStationMarkerBean;
import com.vellarex.busintelligentonline.model.ResultBean;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface HKMarkerService {
    @POST("line/station/map")
    Call<ResultBean<MapStationMarkerBean>> getMarker(@Body NearStationBean stationBean);
}

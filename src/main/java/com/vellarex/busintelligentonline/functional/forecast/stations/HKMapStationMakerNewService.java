/*
 * Retrofit contract for the listNew variant of the station line query, which
 * MapStationServiceFactory picks for one city code.
 */
package com.vellarex.busintelligentonline.functional.forecast.stations;

import com.vellarex.busintelligentonline.model.ResultBean;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface HKMapStationMakerNewService {
    @POST("station/line/listNew")
    Call<ResultBean<MapLineStationResultBean>> getMaker(@Body MapLineStationBean bean);

}

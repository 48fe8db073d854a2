/*
 * Retrofit contract for the default station line query, which MapStationServiceFactory uses for
 * every city code except the one sent to listNew.
 */
package com.vellarex.busintelligentonline.functional.forecast.stations;

import com.vellarex.busintelligentonline.model.ResultBean;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface HKMapStationMakerService {
    @POST("station/line/list")
    Call<ResultBean<MapLineStationResultBean>> getMaker(@Body MapLineStationBean bean);

}

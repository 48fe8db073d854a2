/*
 * Retrofit endpoint that posts a nearby-station query as the JSON body and returns the wrapped
 * nearby station result.
 */
package com.vellarex.busintelligentonline.functional.forecast.near;

import com.vellarex.busintelligentonline.model.ResultBean;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface HKNearStationService {
    @POST("line/station/nearby")
    Call<ResultBean<NearStationResultBean>> getNearStations(@Body NearStationBean nearStationBean);
}

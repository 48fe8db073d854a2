/*
 * Retrofit interface that POSTs a BusPositionBean to line/bus/positionsencode; the response
 * carries the encoded bus list that BusPositionPresenter decodes.
 */
package com.vellarex.busintelligentonline.functional.forecast.line;

import com.vellarex.busintelligentonline.model.ResultBean;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface HKBusPositionService {
    @POST("line/bus/positionsencode")
    Call<ResultBean<BusPositionResultBean>> getBusPosition(@Body BusPositionBean busPositionBean);
}

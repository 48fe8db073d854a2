/*
 * Retrofit endpoint that posts a LineInfo body and returns bus-stop forecasts wrapped in
 * ResultBean; ProgrammeServiceFactory builds it.
 */
package com.vellarex.busintelligentonline.functional.forecast.forecast;

import com.vellarex.busintelligentonline.model.ResultBean;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 站点看板
 */
public interface HKBusStopPlateService {
    @POST("line/bus/linesPredictList")
    Call<ResultBean<LineForecastResult>> getLinesForecast(@Body LineInfo info);
}

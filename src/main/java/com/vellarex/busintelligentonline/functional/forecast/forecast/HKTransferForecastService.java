/*
 * Retrofit endpoint that posts a LineInfo body for transfer forecasts; ProgrammeServiceFactory
 * uses it only for the TRANSFER type.
 */
package com.vellarex.busintelligentonline.functional.forecast.forecast;

import com.vellarex.busintelligentonline.model.ResultBean;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 换乘预测
 */
public interface HKTransferForecastService {
    @POST("line/bus/transferPredictList")
    Call<ResultBean<LineForecastResult>> getTransferForecast(@Body LineInfo info);
}

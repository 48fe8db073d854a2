/*
 * Retrofit endpoint that POSTs a BusInfoBean to line/bus/predict and returns a ResultBean whose
 * data is a SurveillanceResultBean.
 */
package com.vellarex.busintelligentonline.functional.forecast.surveillance;

import com.vellarex.busintelligentonline.model.ResultBean;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface HKSurveillanceService {
    @POST("line/bus/predict")
    Call<ResultBean<SurveillanceResultBean>> getPredict(@Body BusInfoBean predictBean);
}

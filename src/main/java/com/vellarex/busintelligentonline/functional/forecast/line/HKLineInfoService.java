/*
 * Retrofit interface that POSTs a StationInfoBean to line/station/infos and returns the line's
 * station list wrapped in a ResultBean.
 */
package com.vellarex.busintelligentonline.functional.forecast.line;

import com.vellarex.busintelligentonline.model.ResultBean;
import com.vellarex.busintelligentonline.model.StationInfoBean;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface HKLineInfoService {
    @POST("line/station/infos")
    Call<ResultBean<LineStationResultBean>> getLineInfo(@Body StationInfoBean busPredictParamBody);
}

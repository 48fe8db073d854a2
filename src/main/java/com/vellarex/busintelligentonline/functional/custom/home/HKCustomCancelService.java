/*
 * Retrofit endpoint that POSTs a BusCustomCancelBean to line/bus/cancel and returns a ResultBean
 * of String.
 */
package com.vellarex.busintelligentonline.functional.custom.home;

import com.vellarex.busintelligentonline.model.ResultBean;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface HKCustomCancelService {
    @POST("line/bus/cancel")
    Call<ResultBean<String>> cancel(@Body BusCustomCancelBean cancelBean);
}

/*
 * Retrofit endpoint that POSTs a BusCustomJoinBean to line/bus/join and returns a ResultBean of
 * String.
 */
package com.vellarex.busintelligentonline.functional.custom.apply;

import com.vellarex.busintelligentonline.model.ResultBean;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface HKJoinService {
    @POST("line/bus/join")
    Call<ResultBean<String>> join(@Body BusCustomJoinBean bean);
}

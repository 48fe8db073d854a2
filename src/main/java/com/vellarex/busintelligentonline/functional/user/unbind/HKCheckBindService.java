/*
 * Retrofit endpoint that posts a CheckBindBean as the body to the unbind verification path and
 * returns a ResultBean with String data.
 */
package com.vellarex.busintelligentonline.functional.user.unbind;

import com.vellarex.busintelligentonline.model.ResultBean;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface HKCheckBindService {
    @POST("user/unbind/mobilePhone/verificate")
    Call<ResultBean<String>> checkBind(@Body CheckBindBean query);
}

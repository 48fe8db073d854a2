/*
 * Retrofit endpoint that posts a ModifyUserInfoBean as the request body to user/edit and returns a
 * ResultBean with String data.
 */
package com.vellarex.busintelligentonline.functional.user.info;

import com.vellarex.busintelligentonline.model.ResultBean;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface HKModifyUserService {
    @POST("user/edit")
    Call<ResultBean<String>> modify(@Body ModifyUserInfoBean query);
}

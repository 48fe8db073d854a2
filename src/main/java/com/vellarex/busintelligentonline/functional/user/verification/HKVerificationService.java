/*
 * Retrofit endpoint that posts a VerificationBean to user/forget. Every operation code goes
 * through this one path.
 */
package com.vellarex.busintelligentonline.functional.user.verification;

import com.vellarex.busintelligentonline.model.ResultBean;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface HKVerificationService {

    @POST("user/forget")
    Call<ResultBean<String>> verification(@Body VerificationBean query);
}

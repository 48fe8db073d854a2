/*
 * Retrofit endpoint that posts to line/app/share with no body and returns share details wrapped in
 * a ResultBean.
 */
package com.vellarex.busintelligentonline.functional.user.home;

import com.vellarex.busintelligentonline.model.ResultBean;

import retrofit2.Call;
import retrofit2.http.POST;

public interface HKShareAppService {
    @POST("line/app/share")
    Call<ResultBean<ShareAppBean>> getShareInfo();
}

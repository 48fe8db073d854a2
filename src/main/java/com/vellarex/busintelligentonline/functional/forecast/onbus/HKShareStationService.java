/*
 * Retrofit endpoint that posts with no body and returns the wrapped share information.
 */
package com.vellarex.busintelligentonline.functional.forecast.onbus;

import com.vellarex.busintelligentonline.model.ResultBean;

import retrofit2.Call;
import retrofit2.http.POST;

public interface HKShareStationService {
    @POST("line/station/share")
    Call<ResultBean<ShareStationBean>> getShareInfo();
}

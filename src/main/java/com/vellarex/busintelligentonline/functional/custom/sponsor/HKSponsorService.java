/*
 * Declares the Retrofit POST that sends a BusCustomBean to line/bus/custome; SponsorPresenter
 * builds it on the EBus client and reads the reply's head.
 */
package com.vellarex.busintelligentonline.functional.custom.sponsor;

import com.vellarex.busintelligentonline.model.ResultBean;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface HKSponsorService {

    /**
     * 发布定制公交需求
     *
     * @param bean
     */
    @POST("line/bus/custome")
    Call<ResultBean<String>> sponsor(@Body BusCustomBean bean);
}

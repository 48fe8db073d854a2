/*
 * Retrofit endpoint that POSTs a BusCustomListBean to line/bus/list and returns a ResultBean of
 * BusCustomResultBean.
 */
package com.vellarex.busintelligentonline.functional.custom.home;

import com.vellarex.busintelligentonline.model.ResultBean;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface HKCustomListService {
    @POST("line/bus/list")
    Call<ResultBean<BusCustomResultBean>> get(@Body BusCustomListBean bean);
}

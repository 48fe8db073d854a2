/*
 * Retrofit contract for the keyword search that SearchPresenter runs; Retrofit builds the
 * implementation through create.
 */
package com.vellarex.busintelligentonline.functional.forecast.search;

import com.vellarex.busintelligentonline.model.BSearchBean;
import com.vellarex.busintelligentonline.model.ResultBean;
import com.vellarex.busintelligentonline.model.SearchBean;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 搜索服务
 */
public interface HKSearchService {

    /**
     * Sends the SearchBean as the request body; the reply comes back wrapped in ResultBean with a
     * head and data.
     */
    @POST("line/station/search")
    Call<ResultBean<BSearchBean>> search(@Body SearchBean bean);
}

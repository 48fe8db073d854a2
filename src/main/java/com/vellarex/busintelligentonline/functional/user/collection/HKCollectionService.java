/*
 * Retrofit declaration of a single POST that sends a UserIdBean built from the login token and
 * returns the collection categories.
 */
package com.vellarex.busintelligentonline.functional.user.collection;

import com.vellarex.busintelligentonline.model.ResultBean;
import com.vellarex.busintelligentonline.model.UserIdBean;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Title:用户收藏的老数据
 */
public interface HKCollectionService {

    @POST("line/collect/list")
    Call<ResultBean<CollectionResultBean>> getData(@Body UserIdBean str);
}

package com.vellarex.busintelligentonline.functional.data;

import com.vellarex.busintelligentonline.functional.data.location.UserLatLng;
import com.vellarex.busintelligentonline.model.ResultBean;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * uploadUserLocation posts the user's own coordinates to user/gps/add through the data client.
 */
public interface DataService {

    /**
     * 上传用户位置数据
     *
     * @param bean
     */
    @POST("user/gps/add")
    Call<ResultBean<String>> uploadUserLocation(@Body UserLatLng bean);

}

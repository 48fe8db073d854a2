/*
 * Declares the Retrofit endpoint that posts a city request body to the bus messages path and
 * returns a wrapped list of user messages.
 */
package com.vellarex.busintelligentonline.functional.other.message;

import com.vellarex.busintelligentonline.functional.other.timely.BusNoticeBean;
import com.vellarex.busintelligentonline.model.ResultBean;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 消息
 */
public interface HKMessageService {
    @POST("line/bus/messages")
    Call<ResultBean<UserMessageList>> getNotice(@Body BusNoticeBean infoBean);

}

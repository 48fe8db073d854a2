/*
 * Declares the Retrofit endpoint that posts the same city request body to the notices path and
 * returns a wrapped NoticeInfoBean.
 */
package com.vellarex.busintelligentonline.functional.other.notice;

import com.vellarex.busintelligentonline.functional.other.timely.BusNoticeBean;
import com.vellarex.busintelligentonline.model.ResultBean;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 最新通知接口
 */
public interface HKNoticeService {
    @POST("line/bus/notices")
    Call<ResultBean<NoticeInfoBean>> getNotice(@Body BusNoticeBean infoBean);

}

/*
 * Retrofit declaration of one POST call that sends a BusNoticeBean as the request body and yields
 * a ResultBean wrapping a NoticeInfoBean.
 */
package com.vellarex.busintelligentonline.functional.other.timely;

import com.vellarex.busintelligentonline.functional.other.notice.NoticeInfoBean;
import com.vellarex.busintelligentonline.model.ResultBean;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface HKTimelyNotificationService {

    @POST("line/bus/temNotice")
    Call<ResultBean<NoticeInfoBean>> getNotice(@Body BusNoticeBean bean);
}

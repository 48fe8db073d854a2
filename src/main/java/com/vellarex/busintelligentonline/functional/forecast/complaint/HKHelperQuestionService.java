/*
 * Declares the Retrofit POST to line/bus/feedbackList, which sends a FeedbackListBean as the body
 * and returns a ResultBean wrapping HelperInfoBean help and common-question data.
 */
package com.vellarex.busintelligentonline.functional.forecast.complaint;

import com.vellarex.busintelligentonline.functional.other.feed.FeedbackListBean;
import com.vellarex.busintelligentonline.functional.other.help.HelperInfoBean;
import com.vellarex.busintelligentonline.model.ResultBean;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface HKHelperQuestionService {
    /*
        获取帮助与常见问题列表信息
     */
    @POST("line/bus/feedbackList")
    Call<ResultBean<HelperInfoBean>> getHelperInfo(@Body FeedbackListBean data);
}

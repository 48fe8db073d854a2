/*
 * Declares the form-encoded POST that sends feedback without a photo. Its four field names are the
 * same as the text parts of HKFeedPictureService.
 */
package com.vellarex.busintelligentonline.functional.other.feed;

import com.vellarex.busintelligentonline.model.ResultBean;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 意见反馈接口
 */
public interface HKFeedService {
    @FormUrlEncoded
    @POST("line/bus/new/feedback")
    Call<ResultBean<String>> feed(@Field("cityName")String cityName,
                                  @Field("cityCode")String cityCode,
                                  @Field("feedback")String feedback,
                                  @Field("contactMethod")String contactMethod);
}

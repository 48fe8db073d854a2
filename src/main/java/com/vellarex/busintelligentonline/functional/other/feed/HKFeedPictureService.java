/*
 * Declares the multipart POST used when feedback includes a photo. It goes to the same path as
 * HKFeedService, with the image part followed by the city name, city code, feedback text and
 * contact method.
 */
package com.vellarex.busintelligentonline.functional.other.feed;

import com.vellarex.busintelligentonline.model.ResultBean;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * 用来反馈有照片的接口
 */
public interface HKFeedPictureService {
    @Multipart
    @POST("line/bus/new/feedback")
    Call<ResultBean<String>> feed(@Part("image\"; filename=\"image.png")RequestBody file,
                           @Part("cityName")RequestBody cityName,
                    @Part("cityCode")RequestBody cityCode,
                     @Part("feedback")RequestBody feedback,
                      @Part("contactMethod")RequestBody contactMethod);
}

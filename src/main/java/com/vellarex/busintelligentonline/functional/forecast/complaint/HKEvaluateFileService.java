/*
 * Declares the complaint upload: the caller passes a prebuilt OkHttp RequestBody, so its content
 * type and encoding are set wherever that body is built.
 */
package com.vellarex.busintelligentonline.functional.forecast.complaint;

import com.vellarex.busintelligentonline.model.ResultBean;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface HKEvaluateFileService {
    /*
      投诉提交接口
     */
    @POST("line/bus/new/complaint")
    Call<ResultBean<String>> submitComplaint(@Body RequestBody file);
}

/*
 * Retrofit endpoint that POSTs a LineInfo body to transferLineStationsList and returns a Call
 * wrapping the line-station search result.
 */
package com.vellarex.busintelligentonline.functional.amap.lineinfo;

import com.vellarex.busintelligentonline.functional.forecast.forecast.LineInfo;
import com.vellarex.busintelligentonline.model.BSearchBean;
import com.vellarex.busintelligentonline.model.ResultBean;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface HKLineInfoService {

    @POST("transferLineStationsList")
    Call<ResultBean<BSearchBean>> getLineStations(@Body LineInfo info);

}

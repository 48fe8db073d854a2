/*
 * Retrofit endpoint that POSTs a StationInfoBean as the JSON body to line/station/linestationGPS
 * and returns a Call whose ResultBean wraps the line's LocationGpsBean.
 */
package com.vellarex.busintelligentonline.functional.amap.line;

import com.vellarex.busintelligentonline.model.ResultBean;
import com.vellarex.busintelligentonline.model.StationInfoBean;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface HKLineStationGpsService {

    @POST("line/station/linestationGPS")
    Call<ResultBean<LocationGpsBean>> getLocationGps(
            @Body StationInfoBean stationInfoBean);
}

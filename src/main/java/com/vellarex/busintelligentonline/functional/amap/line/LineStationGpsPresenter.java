/*
 * Requests a vehicle's line path and station coordinates and reports the result to the callback
 * held in instance. getLineGps builds a StationInfoBean from the vehicle id and line code, then
 * posts it through HKLineStationGpsService on the EBus Retrofit client. It signals onRequestBegin
 * before the asynchronous call starts. Every reply path calls onRequestFinish first, then either
 * onLocationSuccess or onFail with the same retry message.
 */
package com.vellarex.busintelligentonline.functional.amap.line;

import com.vellarex.busintelligentonline.http.RetrofitHelper;
import com.vellarex.busintelligentonline.model.ResultBean;
import com.vellarex.busintelligentonline.model.StationInfoBean;
import com.vellarex.ibd.base.model.base.BasePresenter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * @Description: 获取公交线路坐标
 */
public class LineStationGpsPresenter extends BasePresenter<LineStationGpsCallback> {


    public void getLineGps(String vehicleId, String lineCode) {

        StationInfoBean stationInfoBean = new StationInfoBean(vehicleId, lineCode);


        Call<ResultBean<LocationGpsBean>> locationGpsCall = RetrofitHelper.getEBusClient().create(HKLineStationGpsService.class).getLocationGps(stationInfoBean);
        // The begin signal is sent only if a callback is attached.
        if (instance != null) {
            instance.onRequestBegin(this);

        }
        locationGpsCall.enqueue(new Callback<ResultBean<LocationGpsBean>>() {
            @Override
            public void onResponse(Call<ResultBean<LocationGpsBean>> call, Response<ResultBean<LocationGpsBean>> response) {
                // instance is read again here because the reply arrives later; if it is null by
                // then, the result is dropped without any callback.
                if (instance == null) {
                    return;
                }
                instance.onRequestFinish(LineStationGpsPresenter.this);
                // Success needs both HTTP 200 and a successful head in the body. Any other status
                // code, or a false head, gets the same failure message as a network error.
                if (response.code() == 200) {
                    if (response.body().getHead().isSuccess()) {
                        instance.onLocationSuccess(response.body().getData());
                    } else {
                        instance.onFail(LineStationGpsPresenter.this, "获取线路信息失败，请重试");
                    }
                } else {
                    instance.onFail(LineStationGpsPresenter.this, "获取线路信息失败，请重试");
                }

            }

            @Override
            public void onFailure(Call<ResultBean<LocationGpsBean>> call, Throwable t) {
                if (instance == null) {
                    return;
                }
                instance.onRequestFinish(LineStationGpsPresenter.this);
                // Reached on network errors or when the response cannot be processed into the
                // expected type.
                instance.onFail(LineStationGpsPresenter.this, "获取线路信息失败，请重试");

            }
        });


    }


}

/*
 * Fetches stations near a coordinate and reports them to the bound NearStationsMapCallback.
 * getMarker builds a request with the configured city name and code, lets MapServiceFactory choose
 * the endpoint, and enqueues it. The view receives onRequestBegin, then onRequestFinish, then
 * either onStationsSuccess or onFail.
 */
package com.vellarex.busintelligentonline.functional.amap.station;

import com.vellarex.baseapp.utlis.Language;
import com.vellarex.baseapp.utlis.LogUtil;
import com.vellarex.busintelligentonline.config.LocationConfig;
import com.vellarex.busintelligentonline.functional.forecast.near.NearStationBean;
import com.vellarex.busintelligentonline.functional.forecast.stations.MapStationMarkerBean;
import com.vellarex.busintelligentonline.model.ResultBean;
import com.vellarex.ibd.base.model.base.BasePresenter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NearStationsMapPresenter extends BasePresenter<NearStationsMapCallback> {


    public void getMarker(String lat,String lng){
        // With no bound view, no request is sent.
        if (instance == null) return;
        instance.onRequestBegin(this);
        Call<ResultBean<MapStationMarkerBean>> call = MapServiceFactory.create(new NearStationBean(
                lng, lat, LocationConfig.getCityName(), LocationConfig.getCityCode(), ""));
        call.enqueue(new Callback<ResultBean<MapStationMarkerBean>>() {
            @Override
            public void onResponse(Call<ResultBean<MapStationMarkerBean>> call, Response<ResultBean<MapStationMarkerBean>> response) {
                // The view may be unbound while the call is in flight, and then the result is
                // dropped.
                if (instance == null) return;
                instance.onRequestFinish(NearStationsMapPresenter.this);
                // Only HTTP 200 is read; any other status, including other 2xx codes, reports the
                // generic data error.
                if (response.code() == 200){
                    LogUtil.i(response.toString());
                    // A 200 response can still carry a failed head, whose message is passed to
                    // onFail.
                    if (response.body().getHead().isSuccess()){
                        instance.onStationsSuccess(response.body().getData().getStations());
                    }else {
                        instance.onFail(NearStationsMapPresenter.this,response.body().getHead().getMsg());
                    }
                }else {
                    instance.onFail(NearStationsMapPresenter.this, Language.getResString(Language.GET_DATA_ERROR));
                }
            }

            @Override
            public void onFailure(Call<ResultBean<MapStationMarkerBean>> call, Throwable t) {
                // A network failure or other request failure logs the throwable's message, then
                // calls onRequestFinish and reports the generic error.
                if (instance == null) return;
                LogUtil.e(t.getMessage());
                instance.onRequestFinish(NearStationsMapPresenter.this);
                instance.onFail(NearStationsMapPresenter.this, Language.getResString(Language.GET_DATA_ERROR));

            }
        });
    }
}

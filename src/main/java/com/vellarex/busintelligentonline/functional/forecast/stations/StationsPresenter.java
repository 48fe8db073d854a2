/*
 * Loads the lines that serve a tapped station marker and reports them to the attached
 * StationsCallback. getStationLineInfo builds a MapLineStationBean from the login token, the
 * marker's fields and the current city code, and lets MapStationServiceFactory pick the endpoint.
 * It then signals onRequestBegin and enqueues the call. On completion it signals onRequestFinish,
 * then either onStationsLineInfoSuccess with the lines and the same marker, or onFail with the
 * generic error text.
 */
package com.vellarex.busintelligentonline.functional.forecast.stations;

import com.vellarex.baseapp.utlis.Language;
import com.vellarex.baseapp.utlis.LogUtil;
import com.vellarex.busintelligentonline.config.LocationConfig;
import com.vellarex.busintelligentonline.functional.amap.station.StationMarker;
import com.vellarex.busintelligentonline.model.ResultBean;
import com.vellarex.ibd.base.model.base.BasePresenter;
import com.vellarex.ibd.base.model.cache.UserLoginCache;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StationsPresenter extends BasePresenter<StationsCallback> {
    public void getStationLineInfo(final StationMarker marker) {

        // Logged-out users send an empty string in the userId slot.
        String token = UserLoginCache.isIsLogin() ? UserLoginCache.getToken() : "";

        Call<ResultBean<MapLineStationResultBean>> call =
                MapStationServiceFactory.create(
                        new MapLineStationBean(
                                token,
                                marker.getStationId(),
                                marker.getLineType(),
                                LocationConfig.getCityCode(),
                                marker.getStationName(),
                                marker.getSourceLat(),
                                marker.getSourceLng()));

        // onRequestBegin is sent only if a view is attached when the call starts.
        if (instance != null) {
            instance.onRequestBegin(StationsPresenter.this);
        }

        call.enqueue(new Callback<ResultBean<MapLineStationResultBean>>() {
            @Override
            public void onResponse(Call<ResultBean<MapLineStationResultBean>> call, Response<ResultBean<MapLineStationResultBean>> response) {
                LogUtil.i(response.toString());

                // The response is logged even if the view has gone; reporting stops here when it
                // has.
                if (instance == null) {
                    return;
                }

                instance.onRequestFinish(StationsPresenter.this);

                // Success needs both HTTP 200 and a successful head. Any other status or a failed
                // head gives the same generic error, without the server's message.
                if (response.code() == 200 && response.body().getHead().isSuccess()) {

                    instance.onStationsLineInfoSuccess(response.body().getData().getLines(), marker);
                } else {
                    instance.onFail(StationsPresenter.this, Language.getResString(Language.GET_DATA_ERROR));
                }
            }

            @Override
            public void onFailure(Call<ResultBean<MapLineStationResultBean>> call, Throwable t) {

                if (instance == null) {
                    return;
                }

                instance.onRequestFinish(StationsPresenter.this);

                instance.onFail(StationsPresenter.this, Language.getResString(Language.GET_DATA_ERROR));
            }
        });
    }
}

/*
 * Loads the station list for one line and reports it to the callback held in instance.
 * onRequestBegin goes out before the request is built and sent. When a response or failure
 * arrives, onRequestFinish is sent, followed by onLineInfoSuccess or by onFail with the
 * GET_DATA_ERROR text. Unlike the bus position request, a cancelled call is not filtered out here,
 * so a callback that is still attached when the call fails receives both finish and fail.
 */
package com.vellarex.busintelligentonline.functional.forecast.line;

import com.vellarex.baseapp.utlis.Language;
import com.vellarex.busintelligentonline.http.RetrofitHelper;
import com.vellarex.busintelligentonline.model.ResultBean;
import com.vellarex.busintelligentonline.model.StationInfoBean;
import com.vellarex.ibd.base.model.base.BasePresenter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LineStationInfoPresenter extends BasePresenter<LineStationInfoCallback> {

    private HKLineInfoService infoService;
    /**
     * Holds the latest call; each getLineStationInfo replaces it.
     */
    private Call<ResultBean<LineStationResultBean>> call;

    public LineStationInfoPresenter() {
        this.infoService = RetrofitHelper.getEBusClient().create(HKLineInfoService.class);
    }

    public void getLineStationInfo(String lineId, String lineType) {
        if (instance != null)
            instance.onRequestBegin(this);
        StationInfoBean stationInfoBean = new StationInfoBean(lineId, lineType);
        call = infoService.getLineInfo(stationInfoBean);
        call.enqueue(new Callback<ResultBean<LineStationResultBean>>() {
            @Override
            public void onResponse(Call<ResultBean<LineStationResultBean>> call, Response<ResultBean<LineStationResultBean>> response) {
                // With no callback attached, the result is dropped and onRequestFinish is not
                // sent.
                if (instance == null) return;
                instance.onRequestFinish(LineStationInfoPresenter.this);
                // A non-200 code or a failed head gives onFail with Language.getResString(GET_DATA_ERROR). On
                // success the list is passed on without any null or empty check.
                if (response.code() == 200 && response.body().getHead().isSuccess()) {
                    instance.onLineInfoSuccess(response.body().getData().getLineStations());
                } else
                    instance.onFail(LineStationInfoPresenter.this, Language.getResString(Language.GET_DATA_ERROR));
            }

            @Override
            public void onFailure(Call<ResultBean<LineStationResultBean>> call, Throwable t) {
                if (instance == null) return;
                instance.onRequestFinish(LineStationInfoPresenter.this);
                instance.onFail(LineStationInfoPresenter.this, Language.getResString(Language.GET_DATA_ERROR));
            }
        });
    }
}

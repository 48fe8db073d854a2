/*
 * Requests a bus arrival prediction and reports it to the callback held by BasePresenter as
 * instance. onTakeData builds the request body, signals onRequestBegin and then enqueues an
 * asynchronous call. The response handler or failure handler first signals onRequestFinish, then
 * calls onSurveillanceSuccess or onFail. The presenter keeps only the latest Call for cancel, and
 * it reuses one BusInfoBean across requests.
 */
package com.vellarex.busintelligentonline.functional.forecast.surveillance;

import com.vellarex.baseapp.utlis.Language;
import com.vellarex.baseapp.utlis.LogUtil;
import com.vellarex.busintelligentonline.http.RetrofitHelper;
import com.vellarex.busintelligentonline.model.ResultBean;
import com.vellarex.ibd.base.model.base.BasePresenter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SurveillancePresenter extends BasePresenter<SurveillanceCallback> {
    private HKSurveillanceService predictService;
    private Call<ResultBean<SurveillanceResultBean>> predictCall;
    private BusInfoBean bean;

    {
        // Runs once per presenter, so every onTakeData call goes through the same service proxy.
        predictService = RetrofitHelper.getEBusClient().create(HKSurveillanceService.class);
    }

    public void onTakeData(String lineId, String lineStationId, String busNum) {
        // This overwrites predictCall, so cancel afterwards reaches only this newest call; an
        // earlier call still in flight keeps running.
        predictCall = predictService.getPredict(getBusPredictBean(lineId, lineStationId, busNum));
        if (instance != null) {
            instance.onRequestBegin(this);
        }
        predictCall.enqueue(new Callback<ResultBean<SurveillanceResultBean>>() {
            @Override
            public void onResponse(Call<ResultBean<SurveillanceResultBean>> call,
                                   Response<ResultBean<SurveillanceResultBean>> response) {
                // If no callback is attached when the reply arrives, the result is dropped without
                // logging.
                if (instance == null) return;
                instance.onRequestFinish(SurveillancePresenter.this);
                // Success needs both HTTP 200 and a head marked successful. Because &&
                // short-circuits, a non-200 reply never reads the body. Any other outcome reports
                // the fixed time-out text, whatever the real cause was.
                if (response.code() == 200 && response.body().getHead().isSuccess()) {
                    LogUtil.i(response.body().toString());
                    instance.onSurveillanceSuccess(response.body().getData());
                } else {
                    instance.onFail(SurveillancePresenter.this, "connect time out!");
                }
            }

            @Override
            public void onFailure(Call<ResultBean<SurveillanceResultBean>> call, Throwable t) {
                // Logging comes before the null check, so failures are recorded even when no
                // callback is attached.
                LogUtil.e(t.getMessage());
                if (instance == null) return;
                instance.onRequestFinish(SurveillancePresenter.this);
                instance.onFail(SurveillancePresenter.this, Language.getResString(Language.GET_DATA_ERROR));
            }
        });
    }

    /**
     * Creates the bean on the first call and only overwrites its three fields after that. Every
     * request is therefore sent with this same object.
     */
    private BusInfoBean getBusPredictBean(String lineId, String lineStationId, String busNum) {
        if (bean == null) {
            bean = new BusInfoBean(lineId, lineStationId, busNum);

        } else {
            bean.setBusNum(busNum);
            bean.setLineId(lineId);
            bean.setLineStationId(lineStationId);
        }
        LogUtil.i(bean.toString());
        return bean;
    }

    /**
     * Does nothing before the first request. Otherwise it cancels the latest call, and Retrofit
     * then delivers that call to onFailure, which reports onFail if a callback is attached.
     */
    public void cancel() {
        if (predictCall != null)
            predictCall.cancel();
    }
}

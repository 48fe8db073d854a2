/*
 * Looks up the stations of one line in the current city over the network and reports the result to
 * the bound LinInfoCallback. getLineInfoFromStationName wraps the given bean in a one-element
 * request and enqueues it asynchronously. It brackets the call with onRequestBegin and
 * onRequestFinish, then delivers either the first returned LineStation or a failure.
 */
package com.vellarex.busintelligentonline.functional.amap.lineinfo;

import com.vellarex.busintelligentonline.config.LocationConfig;
import com.vellarex.busintelligentonline.functional.forecast.forecast.LineInfo;
import com.vellarex.busintelligentonline.functional.forecast.forecast.LineInfoBean;
import com.vellarex.busintelligentonline.http.RetrofitHelper;
import com.vellarex.busintelligentonline.model.BSearchBean;
import com.vellarex.busintelligentonline.model.LineStation;
import com.vellarex.busintelligentonline.model.ResultBean;
import com.vellarex.ibd.base.model.base.BasePresenter;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LineInfoPresenter extends BasePresenter<LinInfoCallback> {

    public void getLineInfoFromStationName(LineInfoBean bean) {
        HKLineInfoService workerService = RetrofitHelper.getEBusClient().create(HKLineInfoService.class);
        LineInfo lineInfo=new LineInfo();
        lineInfo.setCityCode(LocationConfig.getCityCode());
        ArrayList<LineInfoBean> beans=new ArrayList<>();
        beans.add(bean);
        lineInfo.setLines(beans);
        Call<ResultBean<BSearchBean>> resultBeanCall = workerService.getLineStations(lineInfo);
        // The request object is already built by this point, but nothing is sent and no callback
        // fires when no view is bound.
        if (instance == null) {
            return;
        }
        instance.onRequestBegin(this);
        resultBeanCall.enqueue(new Callback<ResultBean<BSearchBean>>() {
            @Override
            public void onResponse(Call<ResultBean<BSearchBean>> call, Response<ResultBean<BSearchBean>> response) {
                // The view may be unbound while the call is in flight, so each Retrofit callback
                // repeats the null check before touching it.
                if (instance == null) {
                    return;
                }
                instance.onRequestFinish(LineInfoPresenter.this);
                // Success needs both HTTP 200 and a successful head. A null or empty station list
                // also counts as failure, so after onRequestFinish the caller sees exactly one of
                // onLineInfoSuccess or onFail, with the same fixed message on every failure path.
                if (response.code() == 200 && response.body().getHead().isSuccess()) {
                    ArrayList<LineStation> lineStations = response.body().getData().getLineStations();
                    if (lineStations == null || lineStations.isEmpty()) {
                        instance.onFail(LineInfoPresenter.this, "没有获取到线路信息");
                    } else {
                        // Only the first station entry is delivered, even if the response holds
                        // several.
                        instance.onLineInfoSuccess(response.body().getData().getLineStations().get(0));
                    }
                } else {
                    instance.onFail(LineInfoPresenter.this, "没有获取到线路信息");
                }
            }

            @Override
            public void onFailure(Call<ResultBean<BSearchBean>> call, Throwable t) {
                if (instance == null) {
                    return;
                }
                instance.onRequestFinish(LineInfoPresenter.this);
                instance.onFail(LineInfoPresenter.this, "没有获取到线路信息");
            }
        });
    }
}

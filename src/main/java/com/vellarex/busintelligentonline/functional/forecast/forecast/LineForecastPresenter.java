/*
 * Fetches forecast lists for a set of lines and hands them to the attached LineForecastCallback.
 * getStationForecastInfo gets its call from ProgrammeServiceFactory and signals onRequestBegin. It
 * then enqueues the call. When the call returns it signals onRequestFinish and then delivers the
 * bus-stop list or the transfer list, or calls onFail on a network failure. busStop turns
 * LineStation entries into the LineInfoBean entries of a request.
 */
package com.vellarex.busintelligentonline.functional.forecast.forecast;

import com.vellarex.baseapp.utlis.LogUtil;
import com.vellarex.busintelligentonline.model.LineStation;
import com.vellarex.busintelligentonline.model.ResultBean;
import com.vellarex.ibd.base.model.base.BasePresenter;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LineForecastPresenter extends BasePresenter<LineForecastCallback> {

    public final int refreshTime = 12000;

    /**
     * 获取线路的实时数据
     */
    public void getStationForecastInfo(LineInfo lineInfo, int type) {
        // The same type picks the endpoint here and picks which list is read from the result
        // below.
        Call<ResultBean<LineForecastResult>> request = ProgrammeServiceFactory.factory(lineInfo, type);

        if (instance != null) {
            instance.onRequestBegin(LineForecastPresenter.this);
        }
        request.enqueue(new Callback<ResultBean<LineForecastResult>>() {
            @Override
            public void onResponse(Call<ResultBean<LineForecastResult>> call, Response<ResultBean<LineForecastResult>> response) {
                // If no callback is attached when the response arrives, the result is dropped and
                // onRequestFinish is not signalled.
                if (instance == null) return;
                instance.onRequestFinish(LineForecastPresenter.this);
                if (response.code() == 200) {
                    // Rows are delivered only for HTTP 200 with a body whose head reports success
                    // and whose data is present. Any other response gets only onRequestFinish.
                    if (response.body() != null && response.body().getHead().isSuccess() && response.body().getData() != null) {
                        LogUtil.i(response.body().toString());
                        if (type == ProgrammeServiceFactory.BUS_STOP_PLATE) {
                            instance.onForecastSuccess(response.body().getData().getLineBusPredicts());
                        } else {
                            instance.onForecastSuccess(response.body().getData().getLineTransferPredicts());
                        }
                    }

                }
            }

            @Override
            public void onFailure(Call<ResultBean<LineForecastResult>> call, Throwable t) {
                if (instance == null) return;
                instance.onRequestFinish(LineForecastPresenter.this);
                // Failures pass an empty message.
                instance.onFail(LineForecastPresenter.this, "");
            }
        });
    }

    /**
     * Copies only lineId, lineType and lineStationId for each station, in input order. An empty
     * list gives an empty list.
     */
    public ArrayList<LineInfoBean> busStop(ArrayList<LineStation> infoBeans) {
        ArrayList<LineInfoBean> lines = new ArrayList<>();
        for (LineStation lineStation : infoBeans) {
            LineInfoBean lineInfoBean = new LineInfoBean();
            lineInfoBean.setLineId(lineStation.getLineId());
            lineInfoBean.setLineType(lineStation.getLineType());
            lineInfoBean.setLineStationId(lineStation.getLineStationId());
            lines.add(lineInfoBean);
        }
        return lines;
    }

}

/*
 * Loads one page of bookable bus lines for the located city and hands the result to
 * BusCustomFragment. Every request asks for 20 rows; model is not sent and only travels back to
 * the fragment with each callback. Every response or failure calls onFinishRefresh;
 * onPublishCustomData follows only for HTTP 200, with the line list, or null when the reply lacks
 * it.
 */
package com.vellarex.busintelligentonline.functional.custom.home;

import com.vellarex.baseapp.utlis.LogUtil;
import com.vellarex.busintelligentonline.config.LocationConfig;
import com.vellarex.busintelligentonline.http.RetrofitHelper;
import com.vellarex.busintelligentonline.model.ResultBean;
import com.vellarex.ibd.base.model.base.BasePresenter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BusCustomPresenter extends BasePresenter<BusCustomFragment> {

    /**
     * 获取预约班线
     *
     * @param model 提交的类型
     * @param page  分页
     */
    public void onTakeCustomData(int model, int page) {
        // City name and code come from LocationConfig; page size and page number are sent as
        // strings, so page 2 becomes "2".
        BusCustomListBean bean = new BusCustomListBean(
                LocationConfig.getCityName(),
                LocationConfig.getCityCode(), String.valueOf(20), String.valueOf(page));
        Call<ResultBean<BusCustomResultBean>> call = RetrofitHelper.getEBusClient().create(HKCustomListService.class).get(bean);
        call.enqueue(new Callback<ResultBean<BusCustomResultBean>>() {
            @Override
            public void onResponse(Call<ResultBean<BusCustomResultBean>> call, Response<ResultBean<BusCustomResultBean>> response) {
                // Skips all UI work when the fragment is detached.
                if (instance == null) return;
                if (response.code() == 200) {
                    LogUtil.i(response.body().toString());
                    // Refresh state is ended before the data is published.
                    instance.onFinishRefresh(model);
                    if (response.body().getHead().isSuccess()
                            && response.body().getData() != null && response.body().getData().getCustLines() != null) {
                        instance.onPublishCustomData(model, response.body().getData().getCustLines());
                    } else {
                        // A failed head, missing data or missing list publishes null rather than
                        // skipping the call.
                        instance.onPublishCustomData(model, null);
                    }
                } else {
                    instance.onFinishRefresh(model);
                }
            }

            @Override
            public void onFailure(Call<ResultBean<BusCustomResultBean>> call, Throwable throwable) {
                if (instance == null) return;
                LogUtil.e(throwable.getMessage());
                instance.onFinishRefresh(model);
            }
        });
    }
}

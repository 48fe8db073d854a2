/*
 * Runs a keyword search for the current city and reports its progress to the attached ISearch view
 * held in instance. searchTask first calls searchAfter, then builds a SearchBean from the key, the
 * city name, the city code and the login token, and enqueues the request. When a response or
 * failure arrives and a view is still attached, searchFinish is called, then searchSuccess with
 * the returned line stations or searchFail with a message.
 */
package com.vellarex.busintelligentonline.functional.forecast.search;

import com.vellarex.baseapp.utlis.Language;
import com.vellarex.baseapp.utlis.LogUtil;
import com.vellarex.busintelligentonline.config.LocationConfig;
import com.vellarex.busintelligentonline.http.RetrofitHelper;
import com.vellarex.busintelligentonline.model.BSearchBean;
import com.vellarex.busintelligentonline.model.ResultBean;
import com.vellarex.busintelligentonline.model.SearchBean;
import com.vellarex.ibd.base.model.base.BasePresenter;
import com.vellarex.ibd.base.model.cache.UserLoginCache;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchPresenter extends BasePresenter<ISearch> {
    public void searchTask(String key) {
        instance.searchAfter();

        // Logged-out users send an empty token.
        String token = UserLoginCache.isIsLogin() ? UserLoginCache.getToken() : "";


        SearchBean bean = new SearchBean(key, LocationConfig.getCityName(), LocationConfig.getCityCode(), token);
        Call<ResultBean<BSearchBean>> call =
                RetrofitHelper.getEBusClient().create(HKSearchService.class)
                        .search(bean);

        call.enqueue(new Callback<ResultBean<BSearchBean>>() {
            @Override
            public void onResponse(Call<ResultBean<BSearchBean>> call, Response<ResultBean<BSearchBean>> response) {
                // The view may detach while the request is in flight; without it, nothing is
                // reported.
                if (instance == null) {
                    return;
                }

                instance.searchFinish();

                if (response.code() == 200) {
                    LogUtil.i(response.body().toString());

                    if (response.body().getHead().isSuccess()) {
                        // A successful head with no data or no lineStations reports neither
                        // success nor failure; only searchFinish has run.
                        if (response.body().getData() == null
                                || response.body().getData().getLineStations() == null) {
                            return;
                        }

                        instance.searchSuccess(response.body().getData().getLineStations());
                    } else {
                        // The server's own message from the head is shown to the view.
                        instance.searchFail(response.body().getHead().getMsg());
                    }
                } else {
                    // Any HTTP status other than 200 falls back to the generic localized error
                    // text.
                    instance.searchFail(Language.getResString(Language.GET_DATA_ERROR));
                }
            }

            @Override
            public void onFailure(Call<ResultBean<BSearchBean>> call, Throwable t) {
                if (instance == null) {
                    return;
                }
                instance.searchFinish();

                instance.searchFail(Language.getResString(Language.GET_DATA_ERROR));

                LogUtil.e(t.getMessage());
            }
        });
    }
}

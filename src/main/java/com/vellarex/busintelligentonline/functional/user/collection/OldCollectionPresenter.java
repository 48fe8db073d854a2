/*
 * One-time copy of a logged-in user's server-side collections into the local LineStation store.
 * onTakeData requests the list with the login token and hands a successful response to transfer.
 * transfer flattens every category's stations, stamps each with the token and the current city
 * code, and saves them in one batch. It then posts RefreshCollectionEvent and sets the
 * OldCollectionSyn preference, after which later calls return without making a request.
 */
package com.vellarex.busintelligentonline.functional.user.collection;

import com.vellarex.baseapp.utlis.PreferencesUtils;
import com.vellarex.busintelligentonline.config.LocationConfig;
import com.vellarex.busintelligentonline.dao.LineStationDaoUtils;
import com.vellarex.busintelligentonline.http.RetrofitHelper;
import com.vellarex.busintelligentonline.model.LineStation;
import com.vellarex.busintelligentonline.model.ResultBean;
import com.vellarex.busintelligentonline.model.UserIdBean;
import com.vellarex.datong.intelligence.travel.base.MyApp;
import com.vellarex.ibd.base.model.cache.UserLoginCache;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Title:接收服务器返回的数据
 */
public class OldCollectionPresenter {

    public void onTakeData() {
        // The flag is written only at the end of transfer, so failed requests, unsuccessful heads
        // and empty lists leave it false and the next call fetches again.
        if (PreferencesUtils.getBoolean(MyApp.getContext(), "OldCollectionSyn", false)) return;
        if (!UserLoginCache.isIsLogin()) return;
        UserIdBean str = new UserIdBean(UserLoginCache.getToken());
        RetrofitHelper.getEBusClient().create(HKCollectionService.class).getData(str).enqueue(new Callback<ResultBean<CollectionResultBean>>() {
            @Override
            public void onResponse(Call<ResultBean<CollectionResultBean>> call, Response<ResultBean<CollectionResultBean>> response) {
                ResultBean resultBean = response.body();
                // The status code and the null body are checked before getHead, so a missing body
                // short-circuits before it is dereferenced.
                if (response.code() == 200 && response.body() != null && resultBean.getHead().isSuccess()) {
                    transfer((CollectionResultBean) resultBean.getData());
                }
            }

            @Override
            public void onFailure(Call<ResultBean<CollectionResultBean>> call, Throwable t) {

            }
        });
    }

    private void transfer(CollectionResultBean resultBean) {
        if (resultBean.getCollections() == null || resultBean.getCollections().isEmpty()) return;
        int s = resultBean.getCollections().size();
        ArrayList<LineStation> saveLineStations = new ArrayList<>();
        // Example: categories holding 3 and 0 stations plus a null entry give a batch of 3,
        // because the null and empty categories are skipped below.
        for (int i = 0; i < s; i++) {
            CollectionResultBean.Station station = resultBean.getCollections().get(i);
            if (station == null || station.getLineStations() == null || station.getLineStations().isEmpty())
                continue;
            int x = station.getLineStations().size();
            for (int j = 0; j < x; j++) {
                LineStation stationBean = station.getLineStations().get(j);
                // The user id field receives the login token. Every copied record takes the city
                // currently in LocationConfig, not any city sent by the server.
                stationBean.setUserId(UserLoginCache.getToken());
                stationBean.setCityCode(LocationConfig.getCityCode());
                saveLineStations.add(stationBean);
            }
        }
        // Saving comes before the event and the flag, so listeners refresh after the rows exist,
        // and an exception here leaves the flag unset.
        LineStationDaoUtils.insertAllNew(saveLineStations);
        EventBus.getDefault().post(new RefreshCollectionEvent());
        PreferencesUtils.putBoolean(MyApp.getContext(), "OldCollectionSyn", true);
    }
}

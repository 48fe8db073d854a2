/*
 * Fetches the line and station keyword data for the current city from the server and saves it to
 * the local keyword store. upData reads the city name and code from LocationConfig and posts them.
 * On a successful reply it writes the returned line stations on a new thread and then posts a
 * success UpDataIsSuccessEvent; the failure paths post the same event with false. upData returns
 * nothing, so listeners learn the outcome only through EventBus.
 */
package com.vellarex.busintelligentonline.presenter;

import com.vellarex.baseapp.utlis.LogUtil;
import com.vellarex.busintelligentonline.config.LocationConfig;
import com.vellarex.busintelligentonline.dao.KeywordDaoUtils;
import com.vellarex.busintelligentonline.event.UpDataIsSuccessEvent;
import com.vellarex.busintelligentonline.functional.other.about.KeyWordResultBean;
import com.vellarex.busintelligentonline.http.RetrofitHelper;
import com.vellarex.busintelligentonline.model.ResultBean;
import com.vellarex.busintelligentonline.model.UpDataBean;
import com.vellarex.datong.intelligence.travel.service.UpDataService;
import com.vellarex.ibd.base.model.base.BasePresenter;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.POST;

public class UpDataPresenter extends BasePresenter<UpDataService> {

    public void upData() {
        UpDataBean upDataBean;
        String cityName = LocationConfig.getCityName();
        String cityCode = LocationConfig.getCityCode();
        upDataBean=new UpDataBean(cityName, cityCode);

        RetrofitHelper.getEBusClient()
                .create(HKUpDataService.class)
                .upData(upDataBean)
                .enqueue(new Callback<ResultBean<KeyWordResultBean>>() {
                    @Override
                    public void onResponse(Call<ResultBean<KeyWordResultBean>> call, Response<ResultBean<KeyWordResultBean>> response) {
                        // Returns without posting any event when instance is null, so listeners
                        // hear nothing in that case; onFailure has no such check and always posts.
                        if (instance == null) {
                            return;
                        }
                        // A non-200 reply or a failed head posts the failure, as onFailure does.
                        if (response.code() != 200 || !response.body().getHead().isSuccess()) {
                            EventBus.getDefault().post(new UpDataIsSuccessEvent(false, "更新数据失败"));
                            return;
                        }
                        LogUtil.i(response.body().toString()) ;
                        if(response.body().getHead().isSuccess()){
                            // The database write runs off the callback thread. The success event
                            // is posted from that same thread only after the write returns, so
                            // subscribers see the new rows when they receive it.
                            new Thread(()->{
                                // The city code is the one sent with the request, so a city change
                                // during the request does not store rows under the new code.
                                KeywordDaoUtils.upDataKeyWords(response.body().getData().getLineStations(), cityCode);
                                EventBus.getDefault().post(new UpDataIsSuccessEvent(true, "更新数据成功"));
                            }).start();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResultBean<KeyWordResultBean>> call, Throwable t) {
                        LogUtil.e(t.getMessage());
                        // Posts the same failure event as a rejected reply, so subscribers cannot
                        // tell a network error from a server refusal.
                        EventBus.getDefault().post(new UpDataIsSuccessEvent(false, "更新数据失败"));

                    }
                });
    }

    public interface HKUpDataService {
        /**
         * The UpDataBean with city name and code is sent as the request body, serialized by the
         * converter of the client from getEBusClient.
         */
        @POST("line/station/update")
        Call<ResultBean<KeyWordResultBean>> upData(@Body UpDataBean pointRequestBean);
    }
}

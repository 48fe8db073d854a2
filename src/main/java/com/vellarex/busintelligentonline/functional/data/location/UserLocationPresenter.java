/*
 * Uploads one coordinate pair per send call through the data client and ignores the outcome.
 */
package com.vellarex.busintelligentonline.functional.data.location;

import com.vellarex.busintelligentonline.functional.data.DataService;
import com.vellarex.busintelligentonline.http.RetrofitHelper;
import com.vellarex.busintelligentonline.model.ResultBean;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserLocationPresenter {

    /**
     * Doubles become strings via String.valueOf, so 39.5 is sent as "39.5", while very small
     * values such as 0.00001 appear in exponent form "1.0E-5".
     */
    public void send(double lat, double lng) {
        Call<ResultBean<String>> call = RetrofitHelper
                .getDataClient()
                .create(DataService.class)
                .uploadUserLocation(new UserLatLng(String.valueOf(lat), String.valueOf(lng)));
        // 上报结果不做处理
        call.enqueue(new Callback<ResultBean<String>>() {


            // Both callbacks are empty, so a failed upload is neither retried nor reported.
            @Override
            public void onResponse(Call<ResultBean<String>> call, Response<ResultBean<String>> response) {
            }

            @Override
            public void onFailure(Call<ResultBean<String>> call, Throwable t) {
            }
        });
    }
}

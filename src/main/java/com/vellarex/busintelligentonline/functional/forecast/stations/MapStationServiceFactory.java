/*
 * Chooses between the two station line endpoints by the request's city code and returns a Call
 * that has not been sent yet, for the caller to enqueue.
 */
package com.vellarex.busintelligentonline.functional.forecast.stations;

import com.vellarex.busintelligentonline.http.RetrofitHelper;
import com.vellarex.busintelligentonline.model.ResultBean;

import retrofit2.Call;

public class MapStationServiceFactory {
    /**
     * City code "355" goes to listNew and any other code goes to list; a null cityCode would throw
     * a NullPointerException from the String switch.
     */
    public static Call<ResultBean<MapLineStationResultBean>> create(MapLineStationBean bean) {
        String cityCode = bean.getCityCode();

        Call<ResultBean<MapLineStationResultBean>> call = null;
        switch (cityCode) {
            case "355":
                call = RetrofitHelper.getEBusClient()
                        .create(HKMapStationMakerNewService.class)
                        .getMaker(bean);
                break;
            default:
                call = RetrofitHelper.getEBusClient()
                        .create(HKMapStationMakerService.class)
                        .getMaker(bean);
                break;
        }

        return call;
    }
}

/*
 * Picks the station-marker endpoint from the request's city code and returns a Call built on the
 * EBus Retrofit client that has not been sent yet; callers enqueue it themselves.
 */
package com.vellarex.busintelligentonline.functional.amap.station;

import com.vellarex.busintelligentonline.functional.forecast.near.NearStationBean;
import com.vellarex.busintelligentonline.functional.forecast.stations.MapStationMarkerBean;
import com.vellarex.busintelligentonline.http.RetrofitHelper;
import com.vellarex.busintelligentonline.model.ResultBean;

import retrofit2.Call;

public class MapServiceFactory {

    public static Call<ResultBean<MapStationMarkerBean>> create(NearStationBean stationBean){
        String cityCode = stationBean.getCityCode();
        // A string switch needs a non-null city code, or it throws NullPointerException. Code 355
        // goes to the mapNew endpoint; any other value, including an empty string, goes to the map
        // endpoint.
        switch (cityCode){
            case "355":
                return RetrofitHelper.getEBusClient().create(HKMarkerNewService.class).getMarker(stationBean);
            default:
                return RetrofitHelper.getEBusClient().create(HKMarkerService.class).getMarker(stationBean);
        }
    }
}

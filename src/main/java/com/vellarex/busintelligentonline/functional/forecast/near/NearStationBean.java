/*
 * Request body for the nearby-station endpoint: position, city name, city code and user id. The
 * fields are set only through the constructor, and only cityCode has a getter.
 */
package com.vellarex.busintelligentonline.functional.forecast.near;

import com.vellarex.busintelligentonline.model.EntryBean;

public class NearStationBean extends EntryBean{
    /**
     * lng : 116.245956
     * lat : 39.898358
     * cityName :
     * cityCode :
     * userId : xxxx123
     */

    private String longitude;
    private String latitude;
    private String cityName;
    private String cityCode;

    public String getCityCode() {
        return cityCode;
    }

    private String userId;

    /**
     * Longitude comes before latitude. NearStationPresenter passes its values in this same order.
     */
    public NearStationBean(String lng, String lat, String cityName, String cityCode,String userId) {
        this.longitude = lng;
        this.latitude = lat;
        this.cityName = cityName;
        this.cityCode = cityCode;
        this.userId = userId;
    }
}

/*
 * Holds a city name and code, both set only in the constructor, and sent as the body of the notice
 * request.
 */
package com.vellarex.busintelligentonline.functional.other.timely;

public class BusNoticeBean {

    private String cityName;
    private String cityCode;

    public BusNoticeBean(String cityName, String cityCode) {
        this.cityName = cityName;
        this.cityCode = cityCode;
    }
}

/*
 * Immutable request body carrying a city's name and code, set once in the constructor and exposed
 * only through getters.
 */
package com.vellarex.busintelligentonline.model;

/**
 * line/station/update（城市的线路联想词）的请求体
 */
public class UpDataBean extends EntryBean {
    private String cityName;
    private String cityCode;

    public UpDataBean(String cityName, String cityCode) {
        this.cityName = cityName;
        this.cityCode = cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public String getCityCode() {
        return cityCode;
    }
}

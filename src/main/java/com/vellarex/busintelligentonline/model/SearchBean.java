/*
 * Immutable request body: the keyword, city name, city code and user id are all given to the
 * constructor and exposed only through getters, so each new search needs a new instance.
 */
package com.vellarex.busintelligentonline.model;

/**
 * line/station/search 的请求体
 */
public class SearchBean extends EntryBean {
    private String keyword;
    private String cityName;
    private String cityCode;
    private String userId;

    public SearchBean(String keyword, String cityName, String cityCode, String userId) {
        this.keyword = keyword;
        this.cityName = cityName;
        this.cityCode = cityCode;
        this.userId = userId;
    }

    public String getKeyword() {
        return keyword;
    }

    public String getCityName() {
        return cityName;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getUserId() {
        return userId;
    }
}

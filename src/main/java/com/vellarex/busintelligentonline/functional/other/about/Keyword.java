/*
 * Plain data holder for one saved line-name keyword with its line id and three city fields, built
 * either all at once through the six-argument constructor or empty and then filled by setters.
 */
package com.vellarex.busintelligentonline.functional.other.about;

import com.vellarex.busintelligentonline.model.EntryBean;

/**
 * 描述：搜索关键字（线路名），按城市保存到本地用于联想
 */
public class Keyword extends EntryBean {

    /**
     * Boxed Long so the value can be null, which is what the no-argument constructor leaves.
     */
    private Long id;

    private String lineId;

    private String lineName;

    /**
     * cityMapCode, cityId and cityName sit side by side; nothing here keeps the three consistent
     * with each other.
     */
    private String cityMapCode;

    private String cityId;

    private String cityName;

    public Keyword(Long id, String lineId, String lineName, String cityMapCode, String cityId,
                   String cityName) {
        this.id = id;
        this.lineId = lineId;
        this.lineName = lineName;
        this.cityMapCode = cityMapCode;
        this.cityId = cityId;
        this.cityName = cityName;
    }

    /**
     * Leaves every field null; callers fill it through the setters.
     */
    public Keyword() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getLineId() {
        return this.lineId;
    }

    public void setLineId(String lineId) {
        this.lineId = lineId;
    }

    public String getLineName() {
        return this.lineName;
    }

    public void setLineName(String lineName) {
        this.lineName = lineName;
    }

    public String getCityMapCode() {
        return this.cityMapCode;
    }

    public void setCityMapCode(String cityMapCode) {
        this.cityMapCode = cityMapCode;
    }

    public String getCityId() {
        return this.cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return this.cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }
}

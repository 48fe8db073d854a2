/*
 * Locally stored place-search record: a nullable Long id, the city code it was searched under and
 * the place saved as a string.
 */
package com.vellarex.busintelligentonline.functional.amap.poi;

import com.vellarex.busintelligentonline.model.EntryBean;

/**
 * 描述：本地保存的地点搜索记录，poiInfo 为 PoiInfo 的 JSON
 */
public class PoiLocalBean extends EntryBean {

    /**
     * The id is a boxed Long, so it can be null, which is different from 0.
     */
    private Long id;

    //城市编码
    private String cityCode;

    private String poiInfo;

    /**
     * Sets all three fields; the no-argument constructor leaves every field null.
     */
    public PoiLocalBean(Long id, String cityCode, String poiInfo) {
        this.id = id;
        this.cityCode = cityCode;
        this.poiInfo = poiInfo;
    }

    public PoiLocalBean() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCityCode() {
        return this.cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getPoiInfo() {
        return this.poiInfo;
    }

    public void setPoiInfo(String poiInfo) {
        this.poiInfo = poiInfo;
    }
}

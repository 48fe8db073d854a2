/*
 * Plain data holder for one saved place: an id, the city code it belongs to and the place itself
 * as a string, filled either by the three-argument constructor or by setters after the empty one.
 */
package com.vellarex.busintelligentonline.model;

/**
 * 地点记录（greenDAO 实体，表 POI_INFO_BEAN：_id, cityCode, poiInfo，poiInfo 为地点的 JSON）
 */
public class PoiInfoBean {

    private Long id;
    private String cityCode;
    /**
     * Kept as a raw string; turning it back into a place object is left to callers.
     */
    private String poiInfo;

    public PoiInfoBean(Long id, String cityCode, String poiInfo) {
        this.id = id;
        this.cityCode = cityCode;
        this.poiInfo = poiInfo;
    }

    public PoiInfoBean() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getPoiInfo() {
        return poiInfo;
    }

    public void setPoiInfo(String poiInfo) {
        this.poiInfo = poiInfo;
    }
}

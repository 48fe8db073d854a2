/*
 * Holds one saved route plan: an id key, a city code, and the start and end points kept as
 * strings. RoutePlanLocalBeanDao reads and writes these four fields in that order. getStartPoiInfo
 * and getEndPoiInfo turn the stored strings back into PoiInfo through AMapUtils.getPoiInfo on
 * every call.
 */
package com.vellarex.busintelligentonline.functional.amap.home;

import com.vellarex.busintelligentonline.functional.amap.poi.PoiInfo;
import com.vellarex.busintelligentonline.functional.amap.util.AMapUtils;
import com.vellarex.busintelligentonline.model.EntryBean;

public class RoutePlanLocalBean extends EntryBean {


    /**
     * A boxed Long so that null can mean not yet inserted; the DAO's hasKey checks for null and
     * updateKeyAfterInsert fills it in.
     */
    private Long id;

    //城市编码
    private String cityCode;

    private String startPoi;

    private String endPoi;

    public RoutePlanLocalBean(Long id, String cityCode, String startPoi, String endPoi) {
        this.id = id;
        this.cityCode = cityCode;
        this.startPoi = startPoi;
        this.endPoi = endPoi;
    }

    public RoutePlanLocalBean() {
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

    public String getStartPoi() {
        return this.startPoi;
    }

    public void setStartPoi(String startPoi) {
        this.startPoi = startPoi;
    }

    public String getEndPoi() {
        return this.endPoi;
    }

    public void setEndPoi(String endPoi) {
        this.endPoi = endPoi;
    }


    public PoiInfo getStartPoiInfo(){

        // The string is converted again on each call, and the result is not cached.
        return AMapUtils.getPoiInfo(startPoi);

    }

    public PoiInfo getEndPoiInfo(){

        return AMapUtils.getPoiInfo(endPoi);

    }
}

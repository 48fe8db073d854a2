/*
 * Request body made of a line id, a line type and a city code. The fields are set only in the
 * constructor and have no setters, so an instance cannot change after it is built.
 */
package com.vellarex.busintelligentonline.functional.forecast.line;

import com.vellarex.busintelligentonline.model.EntryBean;

/**
 * line/bus/positionsencode（线路上所有车辆的位置）的请求体
 */
public class BusPositionBean extends EntryBean {
    private String lineId;
    private String lineType;
    private String cityCode;

    public BusPositionBean(String lineId, String lineType, String cityCode) {
        this.lineId = lineId;
        this.lineType = lineType;
        this.cityCode = cityCode;
    }

    public String getLineId() {
        return lineId;
    }

    public String getLineType() {
        return lineType;
    }

    public String getCityCode() {
        return cityCode;
    }
}

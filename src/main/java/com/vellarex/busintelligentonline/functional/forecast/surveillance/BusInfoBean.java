/*
 * Holds the line id, stop id and bus number for one bus arrival prediction request.
 * SurveillancePresenter keeps a single instance and overwrites its fields before each request,
 * then sends it as the body of HKSurveillanceService.getPredict.
 */
package com.vellarex.busintelligentonline.functional.forecast.surveillance;

import com.vellarex.busintelligentonline.model.EntryBean;

public class BusInfoBean extends EntryBean {

    private String lineId;
    private String lineStationId;
    private String busNum;

    /**
     * Stores the three values exactly as given, with no null or format check.
     */
    public BusInfoBean(String lineId, String lineStationId, String busNum) {
        this.lineId = lineId;
        this.lineStationId = lineStationId;
        this.busNum = busNum;
    }

    public String getLineId() {
        return lineId;
    }

    public void setLineId(String lineId) {
        this.lineId = lineId;
    }

    public String getLineStationId() {
        return lineStationId;
    }

    public void setLineStationId(String lineStationId) {
        this.lineStationId = lineStationId;
    }

    public String getBusNum() {
        return busNum;
    }

    public void setBusNum(String busNum) {
        this.busNum = busNum;
    }
}

/*
 * Immutable request body naming one line and its line type; both values are fixed in the
 * constructor and only read afterwards.
 */
package com.vellarex.busintelligentonline.model;

/**
 * 按线路查询站点（line/station/infos、line/station/linestationGPS）的请求体
 */
public class StationInfoBean extends EntryBean {
    private String lineId;
    private String lineType;

    public StationInfoBean(String lineId, String lineType) {
        this.lineId = lineId;
        this.lineType = lineType;
    }

    public String getLineId() {
        return lineId;
    }

    public String getLineType() {
        return lineType;
    }
}

/*
 * One line entry in a forecast request, filled only through setters and sent inside LineInfo.
 * LineForecastPresenter.busStop sets just lineId, lineType and lineStationId, so lineName,
 * startStationName and endStationName stay null on the entries it builds.
 */
package com.vellarex.busintelligentonline.functional.forecast.forecast;

public class LineInfoBean {

    private String lineName;
    private String startStationName;
    private String endStationName;
    private String lineId;
    private String lineType;
    private String lineStationId;

    public void setLineName(String lineName) {
        this.lineName = lineName;
    }

    public void setStartStationName(String startStationName) {
        this.startStationName = startStationName;
    }

    public void setEndStationName(String endStationName) {
        this.endStationName = endStationName;
    }

    public void setLineId(String lineId) {
        this.lineId = lineId;
    }

    public void setLineType(String lineType) {
        this.lineType = lineType;
    }

    public void setLineStationId(String lineStationId) {
        this.lineStationId = lineStationId;
    }
}

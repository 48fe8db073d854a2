/*
 * One read-only forecast row: the line, its starting station and the arrival time, plus two
 * integer codes, diffSeq and busStatus, which nothing in this class interprets.
 */
package com.vellarex.busintelligentonline.functional.forecast.forecast;

public class LineForecastBean {

    private String lineName;
    private String startStationName;
    private String arrivalTime;
    private int diffSeq;
    private int busStatus;

    public String getStartStationName() {
        return startStationName;
    }

    public String getLineName() {
        return lineName;
    }

    public String getArrivalTime() {
        return arrivalTime;
    }

    public int getDiffSeq() {
        return diffSeq;
    }

    public int getBusStatus() {
        return busStatus;
    }
}

/*
 * Counter entity keyed by a station id and line id pair, where num counts how often that line was
 * opened at that station.
 */
package com.vellarex.busintelligentonline.functional.forecast.near;

/**
 * 常用线路计数（greenDAO 实体，表 LOACAL_COMMON_LINE：_id, stationId, lineId, num）：
 * 在某站打开某条线路的次数
 */
public class LoacalCommonLine {

    /**
     * The id is a boxed Long, so it can be null, which is different from 0.
     */
    private Long id;
    private String stationId;
    private String lineId;
    /**
     * num is a primitive count, so it is 0 on an instance made with the no-argument constructor.
     */
    private int num;

    public LoacalCommonLine(Long id, String stationId, String lineId, int num) {
        this.id = id;
        this.stationId = stationId;
        this.lineId = lineId;
        this.num = num;
    }

    public LoacalCommonLine() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getStationId() {
        return stationId;
    }

    public void setStationId(String stationId) {
        this.stationId = stationId;
    }

    public String getLineId() {
        return lineId;
    }

    public void setLineId(String lineId) {
        this.lineId = lineId;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}

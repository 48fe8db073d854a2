/*
 * Plain mutable holder for one row of the near-station list; only the object that matches type is
 * expected to be filled, and nothing here checks that type, flag or position hold one of the
 * documented values.
 */
package com.vellarex.busintelligentonline.functional.forecast.near;

import com.vellarex.busintelligentonline.model.LineStation;

/**
 * 附近站点列表的一行。type：0 站点行（stationInfo），1 线路行（lineStation）。
 * flag（站点行）：1 有常用线路的站点，2 第一个没有常用线路的站点，0 其它。
 * position 为站点的序号，show 为该行是否显示。
 */
public class StationClassifyBean {
    private int type;
    /**
     * Defaults to 0, the "other" case, until setFlag is called.
     */
    private int flag;
    /**
     * Station index, the same kind of value that StationShowModelChangedEvent carries to name the
     * station whose lines were expanded or collapsed.
     */
    private int position;
    /**
     * Defaults to false, so a new row counts as hidden until setShow(true) is called.
     */
    private boolean show;
    private NearStationResultBean.StationInfo stationInfo;
    private LineStation lineStation;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public NearStationResultBean.StationInfo getStationInfo() {
        return stationInfo;
    }

    public void setStationInfo(NearStationResultBean.StationInfo stationInfo) {
        this.stationInfo = stationInfo;
    }

    public LineStation getLineStation() {
        return lineStation;
    }

    public void setLineStation(LineStation lineStation) {
        this.lineStation = lineStation;
    }
}

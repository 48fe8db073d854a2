/*
 * Response model: a list of nearby stations, each with its id, its name, the distance text and the
 * line stations that pass through it.
 */
package com.vellarex.busintelligentonline.functional.forecast.near;

import com.vellarex.busintelligentonline.model.EntryBean;
import com.vellarex.busintelligentonline.model.LineStation;

import java.util.ArrayList;

/**
 * line/station/nearby 的返回数据：附近的站点，每个站点带经过它的线路
 */
public class NearStationResultBean extends EntryBean {

    /**
     * The list starts empty, so a new object returns an empty list, but setStations can still
     * replace it with null.
     */
    private ArrayList<StationInfo> stations = new ArrayList<>();

    public ArrayList<StationInfo> getStations() {
        return stations;
    }

    public void setStations(ArrayList<StationInfo> stations) {
        this.stations = stations;
    }

    /**
     * A static nested type, so instances can be created without an outer object.
     */
    public static class StationInfo extends EntryBean {
        private String stationId;
        private String stationName;
        private String distance;
        /**
         * Starts empty in the same way as the outer list; setLineStations can also replace it with
         * null.
         */
        private ArrayList<LineStation> lineStations = new ArrayList<>();

        public String getStationId() {
            return stationId;
        }

        public void setStationId(String stationId) {
            this.stationId = stationId;
        }

        public String getStationName() {
            return stationName;
        }

        public void setStationName(String stationName) {
            this.stationName = stationName;
        }

        /**
         * 服务端给出的距离文字，原样显示
         */
        public String getDistance() {
            return distance;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        public ArrayList<LineStation> getLineStations() {
            return lineStations;
        }

        public void setLineStations(ArrayList<LineStation> lineStations) {
            this.lineStations = lineStations;
        }
    }
}

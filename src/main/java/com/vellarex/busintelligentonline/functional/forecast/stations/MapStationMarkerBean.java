/*
 * Plain holder bean that wraps a list of StationMarker objects behind a getter and setter.
 */
package com.vellarex.busintelligentonline.functional.forecast.stations;

import com.vellarex.busintelligentonline.functional.amap.station.StationMarker;

import java.util.ArrayList;

public class MapStationMarkerBean {
    /**
     * Stays null until setStations is called.
     */
    private ArrayList<StationMarker> stations;

    public ArrayList<StationMarker> getStations() {
        return stations;
    }

    public void setStations(ArrayList<StationMarker> stations) {
        this.stations = stations;
    }
}

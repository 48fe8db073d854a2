/*
 * Response payload for the line GPS request: the line's path points and its stations, exposed
 * through getters only.
 */
package com.vellarex.busintelligentonline.functional.amap.line;

import java.util.ArrayList;

public class LocationGpsBean {

    private ArrayList<LineGpsInfo> lineGps;

    private ArrayList<StationGpsInfo> lineStations;

    public ArrayList<LineGpsInfo> getLineGps() {
        return lineGps;
    }

    public ArrayList<StationGpsInfo> getLineStations() {
        return lineStations;
    }
}

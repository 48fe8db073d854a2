/*
 * Data part of the station line reply; lines holds the line stations that StationsPresenter passes
 * on to its callback.
 */
package com.vellarex.busintelligentonline.functional.forecast.stations;

import com.vellarex.busintelligentonline.model.LineStation;

import java.util.ArrayList;

public class MapLineStationResultBean {
    private ArrayList<LineStation> lines;

    public ArrayList<LineStation> getLines() {
        return lines;
    }

    public void setLines(ArrayList<LineStation> lines) {
        this.lines = lines;
    }
}

/*
 * Holds one list of LineStation records; the setter stores the caller's list itself and the getter
 * returns that same list, with no copy made.
 */
package com.vellarex.busintelligentonline.model;

import java.util.ArrayList;

public class BSearchBean {

    private ArrayList<LineStation> lineStations;

    public ArrayList<LineStation> getLineStations() {
        return lineStations;
    }

    public void setLineStations(ArrayList<LineStation> lineStations) {
        this.lineStations = lineStations;
    }
}

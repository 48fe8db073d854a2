/*
 * Holds a list of Keyword entries under the name lineStations, with a plain getter and setter that
 * store the list reference as given.
 */
package com.vellarex.busintelligentonline.functional.other.about;

import java.util.ArrayList;

public class KeyWordResultBean {

    private ArrayList<Keyword> lineStations;

    public ArrayList<Keyword> getLineStations() {
        return lineStations;
    }

    public void setLineStations(ArrayList<Keyword> lineStations) {
        this.lineStations = lineStations;
    }
}

/*
 * Response data holding the lineStations list; it exposes only a getter, and
 * LineStationInfoPresenter passes the list on without checking it.
 */
package com.vellarex.busintelligentonline.functional.forecast.line;

import com.vellarex.busintelligentonline.model.LineStation;

import java.util.ArrayList;

public class LineStationResultBean {
    private ArrayList<LineStation> lineStations;

    public ArrayList<LineStation> getLineStations() {
        return lineStations;
    }
}

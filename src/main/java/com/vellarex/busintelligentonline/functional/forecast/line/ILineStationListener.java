/*
 * Declares callbacks for a loaded station list, a station failure message, a bus position list to
 * draw, and a bus position error without arguments.
 */
package com.vellarex.busintelligentonline.functional.forecast.line;

import com.vellarex.busintelligentonline.model.LineStation;

import java.util.ArrayList;

public interface ILineStationListener {

    void onLineInfoSuccess(ArrayList<LineStation> lineStations);

    void onLineInfoFail(String msg);

    void drawBusPosition(ArrayList<PositionBean> busPositions);

    void drawBusPositionError();
}

/*
 * View callback for StationsPresenter; on top of BaseCallback it receives the fetched line
 * stations together with the marker that was queried.
 */
package com.vellarex.busintelligentonline.functional.forecast.stations;

import com.vellarex.busintelligentonline.functional.amap.station.StationMarker;
import com.vellarex.busintelligentonline.model.LineStation;
import com.vellarex.datong.intelligence.travel.base.BaseCallback;

import java.util.ArrayList;

public interface StationsCallback extends BaseCallback {
    void onStationsLineInfoSuccess(ArrayList<LineStation> lineStations, StationMarker marker);
}

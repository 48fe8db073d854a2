/*
 * View contract for station queries: on top of BaseCallback, it receives the station list a query
 * returns.
 */
package com.vellarex.busintelligentonline.functional.amap.station;

import com.vellarex.datong.intelligence.travel.base.BaseCallback;

import java.util.ArrayList;

public interface NearStationsMapCallback extends BaseCallback {

    void onStationsSuccess(ArrayList<StationMarker> stations);
}

/*
 * Adds to BaseCallback the success method that LineStationInfoPresenter calls with the station
 * list from a successful response.
 */
package com.vellarex.busintelligentonline.functional.forecast.line;

import com.vellarex.busintelligentonline.model.LineStation;
import com.vellarex.datong.intelligence.travel.base.BaseCallback;

import java.util.ArrayList;

public interface LineStationInfoCallback extends BaseCallback{

    void onLineInfoSuccess(ArrayList<LineStation> lineStations);

}

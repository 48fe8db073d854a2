/*
 * Receives lists of PositionBean through three methods, alongside the BaseCallback hooks.
 */
package com.vellarex.busintelligentonline.functional.forecast.line;

import com.vellarex.datong.intelligence.travel.base.BaseCallback;

import java.util.ArrayList;

public interface BusPositionCallback extends BaseCallback {
    void onBusPositionSuccess(ArrayList<PositionBean> data);
    void filterCallback1(ArrayList<PositionBean> data);
    void filterCallback2(ArrayList<PositionBean> data);

}

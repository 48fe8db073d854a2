/*
 * Response data holding the busInfos list; BusPositionPresenter treats a null or empty list as no
 * data.
 */
package com.vellarex.busintelligentonline.functional.forecast.line;

import java.util.ArrayList;

public class BusPositionResultBean {
    private ArrayList<PositionBean> busInfos;

    public ArrayList<PositionBean> getBusInfos() {
        return busInfos;
    }

    public void setBusInfos(ArrayList<PositionBean> busInfos) {
        this.busInfos = busInfos;
    }
}

/*
 * Receives the forecast rows that LineForecastPresenter delivers, alongside the BaseCallback
 * hooks.
 */
package com.vellarex.busintelligentonline.functional.forecast.forecast;

import com.vellarex.datong.intelligence.travel.base.BaseCallback;

import java.util.ArrayList;

public interface LineForecastCallback extends BaseCallback {
    void onForecastSuccess(ArrayList<LineForecastBean> beans);
}

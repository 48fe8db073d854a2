/*
 * Holds one ForecastInfo, passed in at construction and read through a getter. The class has no
 * setter.
 */
package com.vellarex.busintelligentonline.functional.forecast.onbus;

import com.vellarex.busintelligentonline.functional.forecast.surveillance.ForecastInfo;

public class MonitoringEvent {

    private ForecastInfo info;

    public ForecastInfo getInfo() {
        return info;
    }

    public MonitoringEvent(ForecastInfo info) {
        this.info = info;
    }
}

/*
 * Data part of a prediction reply, holding one ForecastInfo that has no setter.
 */
package com.vellarex.busintelligentonline.functional.forecast.surveillance;

public class SurveillanceResultBean {

    private ForecastInfo busInfo;

    public ForecastInfo getBusInfo() {
        return busInfo;
    }

}

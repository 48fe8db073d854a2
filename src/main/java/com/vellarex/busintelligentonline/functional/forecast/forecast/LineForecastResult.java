/*
 * Data part of a forecast response. LineForecastPresenter reads lineBusPredicts for the bus-stop
 * call and lineTransferPredicts for the transfer call.
 */
package com.vellarex.busintelligentonline.functional.forecast.forecast;

import java.util.ArrayList;

public class LineForecastResult {
    private ArrayList<LineForecastBean> lineTransferPredicts;
    private ArrayList<LineForecastBean> lineBusPredicts;

    public ArrayList<LineForecastBean> getLineTransferPredicts() {
        return lineTransferPredicts;
    }

    public ArrayList<LineForecastBean> getLineBusPredicts() {
        return lineBusPredicts;
    }
}

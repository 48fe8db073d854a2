/*
 * Maps a forecast type to a Retrofit call on the client from RetrofitHelper.getEBusClient.
 * TRANSFER goes to the transfer endpoint; every other value, BUS_STOP_PLATE included, goes to the
 * bus-stop endpoint. The call is only created here, not run.
 */
package com.vellarex.busintelligentonline.functional.forecast.forecast;

import com.vellarex.busintelligentonline.http.RetrofitHelper;
import com.vellarex.busintelligentonline.model.ResultBean;

import retrofit2.Call;

public class ProgrammeServiceFactory {

    public static final int BUS_STOP_PLATE = 0;
    public static final int TRANSFER = 1;

    public static Call<ResultBean<LineForecastResult>> factory(LineInfo lineInfo, int type) {
        if(type == TRANSFER){
            return RetrofitHelper.getEBusClient().create(HKTransferForecastService.class).getTransferForecast(lineInfo);
        }
        return RetrofitHelper.getEBusClient().create(HKBusStopPlateService.class).getLinesForecast(lineInfo);
    }
}

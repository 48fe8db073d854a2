/*
 * Pairs one AMap bus route plan with optional real-time forecast and basic line data for display.
 * When forecastBean is null, the plan row hides its stop count and arrival time views.
 */
package com.vellarex.busintelligentonline.functional.amap.plan;

import com.amap.api.services.route.BusPath;
import com.vellarex.busintelligentonline.functional.forecast.forecast.LineForecastBean;
import com.vellarex.busintelligentonline.functional.forecast.forecast.LineInfoBean;

public class TransitBean {

    private BusPath busPath;
    private LineForecastBean forecastBean;//公交线路预测信息
    private LineInfoBean lineInfoBean;//公交线路基础信息

    public LineInfoBean getLineInfoBean() {
        return lineInfoBean;
    }

    public void setLineInfoBean(LineInfoBean lineInfoBean) {
        this.lineInfoBean = lineInfoBean;
    }

    public LineForecastBean getForecastBean() {
        return forecastBean;
    }

    public void setForecastBean(LineForecastBean forecastBean) {
        this.forecastBean = forecastBean;
    }

    public BusPath getBusPath() {
        return busPath;
    }

    public void setBusPath(BusPath busPath) {
        this.busPath = busPath;
    }
}

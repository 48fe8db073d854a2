/*
 * Request body for both forecast endpoints: a city code and the LineInfoBean entries to query, on
 * top of whatever EntryBean carries.
 */
package com.vellarex.busintelligentonline.functional.forecast.forecast;

import com.vellarex.busintelligentonline.model.EntryBean;

import java.util.ArrayList;

public class LineInfo extends EntryBean {
    private String cityCode;
    private ArrayList<LineInfoBean> lines;

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setLines(ArrayList<LineInfoBean> lines) {
        this.lines = lines;
    }
}

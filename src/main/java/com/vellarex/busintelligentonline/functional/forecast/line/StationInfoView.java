/*
 * Shows a line's first and last station names and a line of bus times and price, using the
 * include_station_info_view layout. setLineStation stores the station for getLineStation and fills
 * both text views. A null argument changes nothing and keeps the earlier station.
 */
package com.vellarex.busintelligentonline.functional.forecast.line;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vellarex.busintelligentonline.model.LineStation;
import com.vellarex.datong.intelligence.travel.R;

public class StationInfoView extends RelativeLayout {

    TextView stationStartNameTxt;
    TextView stationInfoTxt;
    private LineStation lineStation;

    public StationInfoView(Context context) {
        this(context, null);
    }

    public StationInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StationInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.include_station_info_view, this);
        stationStartNameTxt = findViewById(R.id.station_start_name_txt);
        stationInfoTxt = findViewById(R.id.station_info_txt);
    }

    public LineStation getLineStation() {
        return lineStation;
    }

    public void setLineStation(LineStation lineStation) {
        if (lineStation == null) {
            return;
        }
        this.lineStation = lineStation;
        StringBuilder builder = new StringBuilder(32);
        // The first station is shown in green, then an arrow, then the last station in red, all
        // rendered as HTML.
        builder.append("<font color='#2CC561'>").append(lineStation.getFirstStationName()).append("</font>")
                .append("<font color='#353535'> → </font>")
                .append("<font color='#FF4343'>").append(lineStation.getLastStationName()).append("</font>");
        stationStartNameTxt.setText(Html.fromHtml(builder.toString()));
        // Line type "1" always uses the first and last bus times. Any other type uses the down
        // times when both are non-empty and falls back to the first and last times otherwise. The
        // highest price is shown in every case.
        if (lineStation.getLineType().equals("1")) {
            stationInfoTxt.setText(getResources().getString(R.string.fragment_station_info, lineStation.getFirstBusTime(),
                    lineStation.getLastBusTime(), lineStation.getHighestPrice()));
        } else {
            if (!TextUtils.isEmpty(lineStation.getDownFirstBusTime()) &&
                    !TextUtils.isEmpty(lineStation.getDownLastBusTime())) {
                stationInfoTxt.setText(getResources().getString(R.string.fragment_station_info, lineStation.getDownFirstBusTime(),
                        lineStation.getDownLastBusTime(), lineStation.getHighestPrice()));
            } else {
                stationInfoTxt.setText(getResources().getString(R.string.fragment_station_info, lineStation.getFirstBusTime(),
                        lineStation.getLastBusTime(), lineStation.getHighestPrice()));
            }
        }
    }
}

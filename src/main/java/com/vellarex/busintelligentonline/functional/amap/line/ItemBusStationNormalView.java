/*
 * Row view for one bus station. It inflates view_map_item_bus_station_normal into itself and looks
 * up an icon text view and a name text view. setGpsInfo stores the station and shows its name only
 * when showName is true; otherwise the name view is GONE and takes no space.
 */
package com.vellarex.busintelligentonline.functional.amap.line;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vellarex.datong.intelligence.travel.R;

public class ItemBusStationNormalView extends LinearLayout {

    TextView viewMapStationIc;

    TextView viewMapStationNameTxt;

    public ItemBusStationNormalView(Context context) {
        // The shorter constructors chain to the three-argument one, so inflation and view lookup
        // happen once whichever constructor is used.
        this(context, null);
    }


    public ItemBusStationNormalView(Context context,
            AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ItemBusStationNormalView(Context context,
            AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflate(context, R.layout.view_map_item_bus_station_normal, this);

        viewMapStationIc = findViewById(R.id.view_map_station_ic);
        viewMapStationNameTxt = findViewById(R.id.view_map_station_name_txt);

    }

    private StationGpsInfo gpsInfo;

    public void setGpsInfo(StationGpsInfo gpsInfo, boolean showName) {
        this.gpsInfo = gpsInfo;

        if (showName) {
            // gpsInfo must be non-null on this branch because its name is read; when showName is
            // false it is only stored.
            viewMapStationNameTxt.setText(gpsInfo.getStationName());
            viewMapStationNameTxt.setVisibility(View.VISIBLE);

        } else {
            viewMapStationNameTxt.setVisibility(View.GONE);
        }

    }
}

/*
 * Row view for the stop picker. It inflates a layout holding an icon and a name, and it remembers
 * the adapter position it was last bound to so click handlers can read that position back.
 */
package com.vellarex.busintelligentonline.functional.forecast.line.down;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vellarex.busintelligentonline.model.LineStation;
import com.vellarex.datong.intelligence.travel.R;

public class ItemStationView extends LinearLayout {
    ImageView itemStationIcon;
    TextView itemStationNameTxt;

    public ItemStationView(Context context) {
        this(context, null);
    }

    public ItemStationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ItemStationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflated without a parent and then added at full width and wrapped height, so the
        // inflated root's own layout parameters are not used.
        View vi=LayoutInflater.from(context).inflate(R.layout.item_station_chose,null);
        addView(vi,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        itemStationIcon = vi.findViewById(R.id.item_station_icon);
        itemStationNameTxt = vi.findViewById(R.id.item_station_name_txt);
    }

    private int position;

    public int getPosition() {
        return position;
    }

    /**
     * Status 1 shows the up icon and status 2 the down icon. The default label comes first, but
     * Java still matches cases 1 and 2, so any other value, such as 0, shows the debus icon.
     */
    public void setStation(LineStation station, int position, int status) {
        this.position = position;
        itemStationNameTxt.setText(station.getStationName());
        switch (status) {
            default:
                itemStationIcon.setImageResource(R.mipmap.car_icon_debus);
                break;
            case 1:
                itemStationIcon.setImageResource(R.mipmap.route_details_icon_up_3);
                break;
            case 2:
                itemStationIcon.setImageResource(R.mipmap.route_details_icon_down_3);
                break;
        }
    }
}

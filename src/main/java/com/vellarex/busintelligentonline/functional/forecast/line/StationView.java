/*
 * Renders one stop on a line diagram: a name, a sequence number, a flag icon and a track segment
 * on each side. The caller binds a LineStation and its list index with setLineStation, then picks
 * colours and icons with setLineModel, setIconModel or setChoseStatus. A tap posts the bound index
 * on the default EventBus unless setClick(false) was called. When a user is logged in, the stop is
 * checked through LineStationDaoUtils and, if it exists there, the sequence number is replaced by
 * a marker drawable.
 */
package com.vellarex.busintelligentonline.functional.forecast.line;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.vellarex.busintelligentonline.config.LocationConfig;
import com.vellarex.busintelligentonline.dao.LineStationDaoUtils;
import com.vellarex.busintelligentonline.model.LineStation;
import com.vellarex.datong.intelligence.travel.R;
import com.vellarex.ibd.base.model.cache.UserLoginCache;

import org.greenrobot.eventbus.EventBus;

public class StationView extends LinearLayout implements View.OnClickListener {
    TextView stationNameTxt;
    ImageView stationFlagView;
    TextView stationSeqTxt;
    /**
     * List index given to setLineStation and sent in StationChangeEvent on tap; it stays 0 until
     * setLineStation is called.
     */
    private int position;
    View stationLineLeft;
    View stationLineRight;

    private LineStation lineStation;
    /**
     * Gates onClick; it is true by default, so an instance posts events until setClick(false) is
     * called.
     */
    private boolean click = true;
    /**
     * Loaded once and reused as the sequence label's left drawable whenever the bound stop is
     * found by LineStationDaoUtils.
     */
    Drawable drawable;

    public StationView(Context context) {
        this(context, null);
    }

    public StationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
         // Inflates the layout into this view as root; the findViewById lookups below depend on
         // running after it.
         inflate(context, R.layout.view_station_name, this);
        stationNameTxt = findViewById(R.id.station_name_txt);
        stationFlagView = findViewById(R.id.station_flag_view);
        stationSeqTxt = findViewById(R.id.station_seq_txt);
        stationLineLeft = findViewById(R.id.station_line_left);
        stationLineRight = findViewById(R.id.station_line_right);
        drawable = getResources().getDrawable(R.mipmap.car_icon_road_col);
        setOnClickListener(this);
    }


    public void setClick(boolean click) {
        this.click = click;
    }

    /**
     * Must be called before refreshCollectionStatus, which reads lineStation; a null station or a
     * null name throws here.
     */
    public void setLineStation(LineStation lineStation, int position) {
        this.position = position;
        this.lineStation=lineStation;
        // Replaces ASCII and full-width parentheses with the vertical presentation-form brackets,
        // e.g. "Park(East)" becomes "Park︵East︶".
        String name = lineStation.getStationName().replace("(", "︵")
                .replace("（", "︵")
                .replace(")", "︶")
                .replace("）", "︶");
        stationNameTxt.setText(name);
        stationSeqTxt.setText(String.valueOf(lineStation.getSeq()));
        // Runs last because it may blank the sequence text that was just set.
        refreshCollectionStatus();
    }

    /**
     * The mode picks the left and right segment colours: 0 gives both colorAccent, 1 gives
     * colorAccent then sky, 2 gives sky then lineGrey, 3 gives both sky, and 4 gives both
     * lineGrey. Any other value falls back to the mode 0 colours.
     */
    public void setLineModel(int lineModel) {
        switch (lineModel) {
            case 0:
                stationLineLeft.setBackgroundColor(ContextCompat.getColor(getContext(), com.vellarex.user.R.color.colorAccent));
                stationLineRight.setBackgroundColor(ContextCompat.getColor(getContext(), com.vellarex.user.R.color.colorAccent));
                break;
            case 1:
                stationLineLeft.setBackgroundColor(ContextCompat.getColor(getContext(), com.vellarex.user.R.color.colorAccent));
                stationLineRight.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.sky));
                break;

            case 2:
                stationLineLeft.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.sky));
                stationLineRight.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.lineGrey));
                break;

            case 3:
                stationLineLeft.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.sky));
                stationLineRight.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.sky));
                break;

            case 4:
                stationLineLeft.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.lineGrey));
                stationLineRight.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.lineGrey));
                break;

            default:
                stationLineLeft.setBackgroundColor(ContextCompat.getColor(getContext(), com.vellarex.user.R.color.colorAccent));
                stationLineRight.setBackgroundColor(ContextCompat.getColor(getContext(), com.vellarex.user.R.color.colorAccent));
                break;
        }
    }

    /**
     * Values 0 to 5 each pick a flag icon; anything outside that range shows the same icon as 0.
     */
    public void setIconModel(int iconModel) {
        switch (iconModel) {
            case 0:
                stationFlagView.setImageResource(R.mipmap.car_icon_state_travel);
                break;
            case 1:
                stationFlagView.setImageResource(R.mipmap.car_icon_state_mine);
                break;
            case 2:
                stationFlagView.setImageResource(R.mipmap.car_icon_state_ride);
                break;
            case 3:
                stationFlagView.setImageResource(R.mipmap.car_icon_state_other);
                break;
            case 4:
                stationFlagView.setImageResource(R.mipmap.car_icon_state_up);
                break;
            case 5:
                stationFlagView.setImageResource(R.mipmap.car_icon_state_down);
                break;
            default:
                stationFlagView.setImageResource(R.mipmap.car_icon_state_travel);
                break;

        }

    }

    @Override
    public void onClick(View v) {
        // A tap is reported only while click is true, and the event carries position rather than
        // the LineStation.
        if (click) {
            EventBus.getDefault().post(new StationChangeEvent(position));
        }
    }

    /**
     * Overrides any icon set earlier through setIconModel. Chosen uses icon 1, orange text and a
     * 16 sp name; unchosen uses icon 0, textGray and a 14 sp name.
     */
    public void setChoseStatus(boolean choseStatus) {
        if (choseStatus) {
            stationNameTxt.setTextColor(getResources().getColor(com.vellarex.user.R.color.orange));
            stationSeqTxt.setTextColor(getResources().getColor(com.vellarex.user.R.color.orange));
            setIconModel(1);
            stationNameTxt.setTextSize(16);
        } else {
            stationNameTxt.setTextColor(getResources().getColor(com.vellarex.user.R.color.textGray));
            stationSeqTxt.setTextColor(getResources().getColor(com.vellarex.user.R.color.textGray));
            stationNameTxt.setTextSize(14);
            setIconModel(0);
        }
    }

    /**
     * Does nothing when no user is logged in, so the sequence text and any drawable from an
     * earlier call stay as they are.
     */
    public void refreshCollectionStatus() {
        if (UserLoginCache.isIsLogin()) {
            // Stamps the bound station with the login token and city code before the existence
            // check, so the lookup runs with the current user and city; this mutates the caller's
            // LineStation.
            lineStation.setUserId(UserLoginCache.getToken());
            lineStation.setCityCode(LocationConfig.getCityCode());
            if (LineStationDaoUtils.isExits(lineStation)) {
                stationSeqTxt.setText(null);
                // setCompoundDrawables draws nothing without bounds, so the drawable is sized to
                // its minimum width and height first.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                stationSeqTxt.setCompoundDrawables(drawable, null, null, null);
            } else {
                // Restores the number and clears the drawable, which undoes an earlier found state
                // when the view is rebound.
                stationSeqTxt.setText(String.valueOf(lineStation.getSeq()));
                stationSeqTxt.setCompoundDrawables(null,null,null,null);
            }
        }
    }

}

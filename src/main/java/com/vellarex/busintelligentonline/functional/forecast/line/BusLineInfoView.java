/*
 * Draws one line as a horizontally scrolling row: one StationView per station, with BusInfoView
 * markers placed above it at pixel offsets taken from each bus's seq and fractional position.
 * setLineStationInfoData must run first, because setBusPositionInfo reads the current station from
 * data. stationChange then moves the selection and redraws the buses. In the default mode the
 * selected station is highlighted. In single mode each station is styled by where it lies relative
 * to starStation and endStation. After layout, neighbouring markers on the same seq that overlap
 * are merged.
 */
package com.vellarex.busintelligentonline.functional.forecast.line;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.vellarex.busintelligentonline.model.LineStation;
import com.vellarex.busintelligentonline.utli.LineStationUtils;
import com.vellarex.datong.intelligence.travel.R;

import java.util.ArrayList;

public class BusLineInfoView extends RelativeLayout {
    RelativeLayout busPositionRl;
    LinearLayout stationNameLl;
    HorizontalScrollView scrollView;
    /**
     * Stays -1 when there is no nearest bus. It indexes positionData and the bus views, not
     * station seqs.
     */
    private int flagBusSeq = -1; // 离当前站点最近车辆的下标
    private int current = -1;  // 当前选中的站点
    /**
     * Width of one station slot in pixels. Every x offset and scroll distance below is built from
     * it.
     */
    private int baseWidth = 0;

    private ArrayList<LineStation> data;
    private ArrayList<PositionBean> positionData;

    private int singleModel = 0; // 单站模式，默认多站模式
    /**
     * Station indexes used only in single mode. Both must be set before setLineStationInfoData for
     * its styling to use them.
     */
    private int starStation ;
    private int endStation;
    public ArrayList<PositionBean> getPositionData(){
        return positionData;
    }
    public BusLineInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BusLineInfoView, defStyleAttr, 0);
        // Reads the attribute at index 0 of the styleable; any non-zero value turns on single
        // mode.
        singleModel = a.getInt(0, 0);
        a.recycle();
        inflate(context, R.layout.view_bus_line_info, this);
        busPositionRl = findViewById(R.id.bus_position_rl);
        stationNameLl = findViewById(R.id.station_name_ll);
        scrollView = findViewById(R.id.scrollView);
        // Converts 56dp to pixels; at a display density of 2.0 this gives 112.
        baseWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56, context.getResources().getDisplayMetrics());
    }
    public void setStarStation(int starStation) {
        this.starStation = starStation;
    }
    public void setEndStation(int endStation) {
        this.endStation = endStation;
    }
    public BusLineInfoView(Context context) {
        this(context, null);
    }

    public BusLineInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArrayList<LineStation> getData() {
        return data;
    }

    public void setLineStationInfoData(ArrayList<LineStation> data) {
        // Bus markers and the nearest-bus index belong to the previous line, so they are cleared
        // before the stations are rebuilt.
        positionData = null;
        busPositionRl.removeAllViews();
        flagBusSeq = -1;
        this.data = data;
        int size = data.size();
        stationNameLl.removeAllViews();
        for (int i = 0; i < size; i++) {
            if (getContext() == null) return;
            StationView stationView = new StationView(getContext());
            stationNameLl.addView(stationView);
            stationView.setLineStation(data.get(i), i);
            if (singleModel == 0) {
                if (i == current) {
                    stationView.setChoseStatus(true);
                } else {
                    stationView.setChoseStatus(false);
                }
            } else { // 单站更红模式
                // The checks run in this order, so when starStation equals endStation the start
                // styling wins. Stations before starStation fall through to model 0.
                if(i == starStation){
                    stationView.setIconModel(4);
                    stationView.setLineModel(1);
                }else if(i == endStation){
                    stationView.setIconModel(5);
                    stationView.setLineModel(2);
                }else if(i>starStation && i<endStation){
                    stationView.setIconModel(2);
                    stationView.setLineModel(3);
                }else if(i>endStation){
                     stationView.setIconModel(3);
                    stationView.setLineModel(4);
                }else {
                    stationView.setLineModel(0);
                    stationView.setIconModel(0);
                }
            }
        }
        // Runs 500 ms after the station views are added. In single mode the start station, not the
        // selection, decides where to scroll.
        stationNameLl.postDelayed(() -> {
            int pos = current;
            if (singleModel != 0) { // 单站更红模式
                pos = starStation;
            }
            // A target past index 6 scrolls by pos minus 3 slots: pos 10 with a 112-pixel slot
            // scrolls to 7 × 112 = 784. Otherwise the row goes back to the start, and that
            // includes having no selection (-1).
            if (pos > 6) {
                scrollView.scrollTo((pos - 3) * baseWidth, 0);
            } else {
                scrollView.scrollTo(0, 0);
            }
        }, 500);
    }

    /**
     * Returns names in station order, and an empty array rather than null when there is no data.
     */
    public String[] getAllLineName() {
        if (data != null && data.size() > 0) {
            String[] name = new String[data.size()];
            for (int i = 0; i < data.size(); i++) {
                name[i] = data.get(i).getStationName();
            }
            return name;
        }
        return new String[0];
    }

    public void refreshAllStationCollection() {
        int count = stationNameLl.getChildCount();
        // Each child is cast to StationView, which holds because setLineStationInfoData adds only
        // those.
        for (int i = 0; i < count; i++) {
            ((StationView) stationNameLl.getChildAt(i)).refreshCollectionStatus();
        }
    }

    public int getLastStationSeq() {
        if (data != null && !data.isEmpty()) {
            // Gives 0 when no stations are loaded.
            return data.get(data.size() - 1).getSeq();
        }
        return 0;
    }

    public LineStation getCurrentStation() {
        if (data != null && !data.isEmpty()) {
            // With no selection the first station stands in. An index past the end is clamped to
            // the last station and written back into current.
            if (current == -1) {
                return data.get(0);
            }
            if (current >= data.size()) {
                current = data.size() - 1;
            }
            return data.get(current);
        }
        return null;
    }

    public int getFlagBusSeq() {
        return flagBusSeq;
    }

    public void stationChange(int position) {
        if (position == current) return;
        // position must be a valid child index. Buses are redrawn only once positionData has
        // been set, because setBusPositionInfo reads its size.
        if (current > -1) {
            ((StationView) stationNameLl.getChildAt(current)).setChoseStatus(false);
        }
        ((StationView) stationNameLl.getChildAt(position)).setChoseStatus(true);
        // The nearest bus depends on the selected station, so the markers are rebuilt for the new
        // selection.
        current = position;
        if (positionData != null) {
            setBusPositionInfo(positionData);
        }
    }

    public void setCurrent(int position) {
        // Only records the index. The views reflect it on the next setLineStationInfoData or
        // setBusPositionInfo.
        current = position;
    }

    public void setBusPositionInfo(ArrayList<PositionBean> positionData) {
        this.positionData = positionData;
        int size = positionData.size();
        // Needs station data to be loaded: without it getCurrentStation returns null, and its seq
        // is read here.
        flagBusSeq = LineStationUtils.getNearBusSeq(this.positionData, getCurrentStation().getSeq());
        busPositionRl.removeAllViews();
        for (int i = 0; i < size; i++) {
            if (getContext() == null) return;
            BusInfoView busInfoView = new BusInfoView(getContext());
            busInfoView.addPositionBean(positionData.get(i));
            if (flagBusSeq == i) {
                busInfoView.setChoseStatus(true);
            } else {
                busInfoView.setChoseStatus(false);
            }
            // Added before setPosition, because setPosition casts and edits the layout params that
            // the RelativeLayout assigns on addView.
            busPositionRl.addView(busInfoView);
            setPosition(busInfoView, positionData.get(i));
        }
        onRepaintBus();
    }

    /**
     * 设置停靠位置
     */
    private void setPosition(BusInfoView busInfoView, PositionBean positionBean) {
        LayoutParams layoutParams = (LayoutParams) busInfoView.getLayoutParams();
        // The bus sits (seq - 1) slots from the left plus its fraction of a slot. For example, seq
        // 3 at position 0.5 with a 112-pixel slot gives 224 + 56 = 280 pixels.
        int x = (int) (baseWidth * (positionBean.getSeq() - 1) + (double) baseWidth * positionBean.getPosition());
        layoutParams.setMargins(x, 0, 0, 0);
        busInfoView.setPosition(x);
        busInfoView.setLayoutParams(layoutParams);
    }

    public void setBusPositionInfo(PositionBean positionBean) {
        BusInfoView busInfoView;
        // The single-bus form reuses the first marker instead of rebuilding. It leaves
        // positionData and flagBusSeq unchanged.
        if (busPositionRl.getChildCount() == 0) {
            busInfoView = new BusInfoView(getContext());
            busPositionRl.addView(busInfoView);
        } else {
            busInfoView = (BusInfoView) busPositionRl.getChildAt(0);
        }
        busInfoView.setSingleStatus(positionBean);
        setPosition(busInfoView, positionBean);

    }

    public int getDiffStationNum() {
        LineStation lineStation = getCurrentStation();
        if(lineStation == null) return 0;
        int diffNum;
        // With no nearest bus the count runs from the first station (seq 1). Otherwise it is the
        // seq gap: a current seq of 8 and a nearest bus at seq 5 give 3.
        if (flagBusSeq == -1) {
            diffNum = (lineStation.getSeq() - 1);
        } else {
            diffNum = (lineStation.getSeq() - positionData.get(flagBusSeq).getSeq());
        }
        return diffNum;
    }

    /**
     * Walks adjacent pairs of markers in child order. When both share a seq and the left one
     * starts within one slot of the right, the right marker takes the left one's data and the left
     * one is hidden. For example, markers at 336 and 380 with a 112-pixel slot merge, since 336 +
     * 112 = 448 ≥ 380. Pairs that include the highlighted bus are skipped, so that bus stays on
     * its own.
     */
    private void onRepaintBus() {
        int childCount = busPositionRl.getChildCount();
        int busWidth = (int) baseWidth;
        for (int i = 0; i < childCount; i++) { //循环所有车辆
            if (i == childCount - 1) { // 最后一个不需要比较
                return;
            }
            if (i == flagBusSeq || i + 1 == flagBusSeq) { //与选中巴士合并的处理
                continue;
            }
            BusInfoView busInfoView1 = (BusInfoView) busPositionRl.getChildAt(i);
            BusInfoView busInfoView2 = (BusInfoView) busPositionRl.getChildAt(i + 1);
            if (busInfoView1.getPositionBean().getSeq() == busInfoView2.getPositionBean().getSeq()) { // 合并条件成立
                if (busInfoView1.getPosition() + busWidth >= busInfoView2.getPosition()) {
                    busInfoView2.addAllPositionBean(busInfoView1.getData());
                    busInfoView1.setVisibility(GONE);
                }

            }
        }
    }

}

/*
 * Full-screen popup for picking a bus and an alighting stop. A pager of bus labels, stepped with
 * left and right arrow buttons, tracks the chosen bus in busPosition. A list of stations from the
 * boarding index onward lets one later stop be chosen. Confirming posts a ChoseLineInfoEvent with
 * the bus index and the adapter's stop index on the default EventBus and then closes, while
 * cancelling just closes. Call show() after construction to display it.
 */
package com.vellarex.busintelligentonline.functional.forecast.line.down;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vellarex.baseapp.utlis.ToastUtil;
import com.vellarex.busintelligentonline.functional.forecast.line.PositionBean;
import com.vellarex.busintelligentonline.model.LineStation;
import com.vellarex.busintelligentonline.view.NoScrollerViewPager;
import com.vellarex.datong.intelligence.travel.R;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class ChoseOnBusPopupWindow extends PopupWindow {
    private int busSize = 0;
    /**
     * Index of the selected bus, moved by the arrows and sent on confirm; setting the pager's
     * current item after each change keeps the two in step.
     */
    private int busPosition = 0;
    private Context context;

    public ChoseOnBusPopupWindow(Context context, ArrayList<PositionBean> busList, int busPosition, ArrayList<LineStation> stations, int onIndex) {
        super(context);
        this.context = context;
        // Counts only the real buses: CarNumPageAdapter pads a copy, not the caller's live list.
        busSize = busList.size();
        this.busPosition = busPosition;
        View contentView = LayoutInflater.from(context).inflate(R.layout.view_chose_on_bus, null);
        RecyclerView stationView = contentView.findViewById(R.id.station_view);
        // Rows start at the boarding stop: onIndex 3 with ten stations gives rows for indices 3 to
        // 9, and an onIndex at or past the end gives an empty list.
        ArrayList<LineStation> datas = cutStarStations(stations,onIndex);
        LineStationAdapter adapter = new LineStationAdapter(datas);
        stationView.setAdapter(adapter);
        stationView.setLayoutManager(new LinearLayoutManager(context));

        NoScrollerViewPager carNumPager = contentView.findViewById(R.id.car_num_pager);
        // Keeps up to three pages on each side attached, so neighbouring labels stay present for
        // the scale transform.
        carNumPager.setOffscreenPageLimit(3);
        carNumPager.setPageTransformer(true, new ScaleInTransformer());
        CarNumPageAdapter carNumPageAdapter = new CarNumPageAdapter(context,new ArrayList<>(busList));
        carNumPager.setAdapter(carNumPageAdapter);
        carNumPager.setCurrentItem(this.busPosition);
        contentView.findViewById(R.id.view_left_btn)
                .setOnClickListener(view -> {
                    // The left arrow stops at page 0; busPosition is decremented first and then
                    // pushed to the pager.
                    if (carNumPager.getCurrentItem() != 0) {
                        this.busPosition--;
                        carNumPager.setCurrentItem(this.busPosition);
                    }
                });
        contentView.findViewById(R.id.view_right_btn)
                .setOnClickListener(view -> {
                    int current = carNumPager.getCurrentItem();
                    // The right arrow stops at the last real bus, not the last padded page. With
                    // one bus it never moves, with two it moves only from 0 to 1, and otherwise
                    // busPosition advances while it is below busSize - 1. For example, busSize 3
                    // moves 0 to 1 to 2 and then stops.
                    if (this.busSize == 1) {
                        return;
                    } else if (this.busSize == 2 && current == 0) {
                        this.busPosition++;
                        carNumPager.setCurrentItem(this.busPosition);
                    } else if (this.busPosition < this.busSize - 1) {
                        this.busPosition++;
                        carNumPager.setCurrentItem(this.busPosition);
                    }
                });
        contentView.findViewById(R.id.view_cancel_btn)
                .setOnClickListener(view -> dismiss());
        contentView.findViewById(R.id.view_ok_btn)
                .setOnClickListener(view -> {
                    int currentSeq = adapter.getCurrentSeq();
                    // -1 means no row was picked, so a toast asks the user to choose the alighting
                    // stop and the popup stays open.
                    if(currentSeq==-1){
                        ToastUtil.showLongToast(context,"请选择下车站点");
                        return;
                    }
                    // The station index is the chosen row's seq minus one, as computed by
                    // LineStationAdapter.
                    ChoseLineInfoEvent event = new ChoseLineInfoEvent(this.busPosition, currentSeq);
                    EventBus.getDefault().post(event);
                    dismiss();
                });
        setContentView(contentView);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setAnimationStyle(R.style.AnimBottom);
        setBackgroundDrawable(new ColorDrawable(0xb0000000));
    }

    public void show() {
        // context must be an Activity or the cast fails; the popup is placed at the bottom of that
        // activity's content view.
        showAtLocation((View) ((Activity) context).findViewById(android.R.id.content), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }
    private ArrayList<LineStation> cutStarStations(ArrayList<LineStation> stations,int onIndex){
        ArrayList<LineStation> stationList = new ArrayList<>();
        for(int i=onIndex;i<stations.size();i++){
            stationList.add(stations.get(i));
        }
        return stationList;
    }
}

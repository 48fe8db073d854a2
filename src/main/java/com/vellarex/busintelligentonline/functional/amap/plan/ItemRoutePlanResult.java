/*
 * Shows one bus route plan as a list row. The row reads its own entry from the shared list by
 * position, fills in the title, the details and an optional arrival forecast, and on tap opens the
 * plan details screen with the whole list. setTransitRouteLine must run before any tap, because
 * onClick reads the data, position, index and result it stores. The row background cycles through
 * five images by position.
 */
package com.vellarex.busintelligentonline.functional.amap.plan;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusRouteResult;
import com.vellarex.busintelligentonline.functional.amap.details.RoutePlanDetailsManagerFragment;
import com.vellarex.busintelligentonline.functional.amap.util.BusPathUtils;
import com.vellarex.datong.intelligence.travel.R;
import com.vellarex.datong.intelligence.travel.base.ActiveOpenUtils;

import java.util.ArrayList;

/**
 * 单个路线方案
 */
public class ItemRoutePlanResult extends LinearLayout implements View.OnClickListener {

    /**
     * Passed unchanged into the details bundle as "index"; the row itself does not use it.
     */
    private int index;
    /**
     * Row position, used both to pick this row's entry from data and as the "type" value sent to
     * the details screen.
     */
    private int position;
    /**
     * The full list shared with the adapter, not just this row's entry, so onClick can send every
     * plan.
     */
    private ArrayList<TransitBean> data;
    private View rootView;
    private TextView titleTv;
    private TextView contentTv;
    private TextView numTv;
    private TextView timeTv;
    private View click;
    private BusRouteResult busRouteResult;

    public ItemRoutePlanResult(Context context) {
        this(context, null);
    }

    public ItemRoutePlanResult(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ItemRoutePlanResult(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout is inflated into this LinearLayout itself, so the findViewById calls below
        // search inside it.
        inflate(context, R.layout.item_route_plan_result, this);
        titleTv = findViewById(R.id.item_route_plan_title_tv);
        contentTv = findViewById(R.id.item_route_plan_content_tv);
        numTv = findViewById(R.id.item_route_plan_station_num_tv);
        timeTv = findViewById(R.id.item_route_plan_time_tv);
        click = findViewById(R.id.click);
        rootView = findViewById(com.vellarex.user.R.id.rootView);
        // Only the inner view with id click reacts to taps, not the whole row.
        click.setOnClickListener(this);
    }

    public void setTransitRouteLine(int position, int index, ArrayList<TransitBean> data, BusRouteResult busRouteResult) {
        this.position = position;
        this.index = index;
        this.data = data;
        this.busRouteResult = busRouteResult;
        // Backgrounds repeat every five rows, e.g. position 7 gives 7 % 5 = 2 and
        // route_pic_site_3.
        switch (position % 5) {
            case 0:
                setBackgroundResource(R.mipmap.route_pic_site_1);
                break;
            case 1:
                setBackgroundResource(R.mipmap.route_pic_site_2);
                break;
            case 2:
                setBackgroundResource(R.mipmap.route_pic_site_3);
                break;
            case 3:
                setBackgroundResource(R.mipmap.route_pic_site_4);
                break;
            case 4:
                setBackgroundResource(R.mipmap.route_pic_site_5);
                break;
        }
        BusPath busPath = data.get(position).getBusPath();
        titleTv.setText(BusPathUtils.getBusLineName(busPath));
        contentTv.setText(BusPathUtils.getBusDetails(busPath));
        // With no forecast, or with bus status 5, both forecast views are hidden.
        if (data.get(position).getForecastBean() == null
                || data.get(position).getForecastBean().getBusStatus() == 5) {
            numTv.setVisibility(View.GONE);
            timeTv.setVisibility(View.GONE);
        } else {
            numTv.setVisibility(View.VISIBLE);
            timeTv.setVisibility(View.VISIBLE);
            numTv.setText(BusPathUtils.getForecastInfo(data.get(position).getForecastBean()));
            // Status 2 shows the arrival time in minutes and sets the count text to size 20; other
            // statuses clear the time text and use size 12.
            if (data.get(position).getForecastBean().getBusStatus() == 2) {
                timeTv.setText(data.get(position).getForecastBean().getArrivalTime() + "分钟");
                numTv.setTextSize(20);
            } else {
                timeTv.setText(null);
                numTv.setTextSize(12);
            }
        }

    }

    @Override
    public void onClick(View view) {
        // Collects each entry's BusPath in list order, so the details screen gets every plan and
        // "type" marks which one was tapped.
        ArrayList list = new ArrayList();
        for (TransitBean transitBean : data) {
            list.add(transitBean.getBusPath());
        }
        Bundle bundle = new Bundle();
        bundle.putInt("type", position);
        bundle.putInt("index", index);
        bundle.putParcelableArrayList("object", list);
        bundle.putParcelable("object2", busRouteResult);
        bundle.putString("title", "线路详情");
        ActiveOpenUtils.INSTANCE.startFragment(getContext(), RoutePlanDetailsManagerFragment.class.getName(), bundle);
    }
}

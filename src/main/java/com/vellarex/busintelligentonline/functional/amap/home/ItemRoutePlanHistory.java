/*
 * A list row view for one saved route plan. It inflates its layout, shows the start and end names
 * of the bound RoutePlanLocalBean joined by an arrow, and on a click copies both endpoints into
 * RoutePlanCache, then posts a PoiChoseEvent on the default EventBus so subscribers can read the
 * new pair.
 */
package com.vellarex.busintelligentonline.functional.amap.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vellarex.busintelligentonline.functional.amap.dao.RoutePlanCache;
import com.vellarex.busintelligentonline.functional.amap.poi.PoiChoseEvent;
import com.vellarex.datong.intelligence.travel.R;

import org.greenrobot.eventbus.EventBus;

/**
 * 说明:路线规划的历史纪录
 */
public class ItemRoutePlanHistory extends LinearLayout implements View.OnClickListener {
    TextView planeDetailTxt;
    public RoutePlanLocalBean bean;

    public ItemRoutePlanHistory(Context context) {
        this(context, null);
    }

    public ItemRoutePlanHistory(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ItemRoutePlanHistory(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Passing this as the root attaches the inflated layout to this view.
        View view = inflate(context, R.layout.item_route_plan_history, this);
        planeDetailTxt = view.findViewById(R.id.plane_detail_txt);
        setOnClickListener(this);
        // The cast needs LinearLayout params on the text view; its width is then set to the full
        // screen width in pixels.
        LayoutParams layoutParams = (LayoutParams) planeDetailTxt.getLayoutParams();
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        planeDetailTxt.setLayoutParams(layoutParams);
    }

    public void setBean(RoutePlanLocalBean bean) {
        this.bean = bean;
        if (bean != null) {
            // Both getStartPoiInfo and getEndPoiInfo must return non-null objects here, or getName
            // throws.
            planeDetailTxt.setText(bean.getStartPoiInfo().getName() + " → " + bean.getEndPoiInfo().getName());
        }
    }

    @Override
    public void onClick(View v) {
        // The cache is filled before the event is posted, so subscribers find both endpoints set;
        // setBean must have received a non-null bean first.
        RoutePlanCache.setStartPoi(bean.getStartPoiInfo());
        RoutePlanCache.setEndPoi(bean.getEndPoiInfo());

        PoiChoseEvent poiChoseEvent = new PoiChoseEvent();
        EventBus.getDefault().post(poiChoseEvent);
    }
}

/*
 * One row of the collection list, showing a saved LineStation's line name, its first and last
 * stops and its stop name. The constructors chain into the three-argument one, which inflates
 * item_collection_view into this layout and sends taps on the row and on the collection icon to
 * onViewClicked. A tap on the icon opens a TwoChoicePopupWindow whose action deletes the record
 * and posts RefreshCollectionEvent. A tap elsewhere opens LineStationFragment with the record.
 * setBean must run before either tap, because both branches read bean.
 */
package com.vellarex.busintelligentonline.functional.user.collection;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vellarex.baseapp.utlis.SnackBarUtils;
import com.vellarex.busintelligentonline.dao.LineStationDaoUtils;
import com.vellarex.busintelligentonline.functional.forecast.line.LineStationFragment;
import com.vellarex.busintelligentonline.model.LineStation;
import com.vellarex.busintelligentonline.view.TwoChoicePopupWindow;
import com.vellarex.datong.intelligence.travel.R;
import com.vellarex.datong.intelligence.travel.base.ActiveOpenUtils;

import org.greenrobot.eventbus.EventBus;

public class ItemCollectionView extends RelativeLayout {

    TextView collectionLineName;
    TextView collectionInfoTv;
    TextView collectionStationNameTv;
    View line;

    public ItemCollectionView(Context context) {
        this(context, null);
    }

    public ItemCollectionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ItemCollectionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Passing this view as the parent attaches the layout's contents as its children, so the
        // findViewById calls below can find them.
        inflate(context, R.layout.item_collection_view, this);
        collectionLineName = findViewById(R.id.collection_line_name);
        collectionInfoTv = findViewById(R.id.collection_info_tv);
        collectionStationNameTv = findViewById(R.id.collection_station_name_tv);
        line = findViewById(R.id.view);
        // Both listeners go to onViewClicked, which tells the two taps apart by view id.
        findViewById(com.vellarex.user.R.id.rootView).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onViewClicked(v);
            }
        });
        findViewById(R.id.collection_iv).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onViewClicked(v);
            }
        });
    }

    private LineStation bean;

    public void setBean(LineStation bean) {
        this.bean = bean;
        collectionLineName.setText(bean.getLineName());
        // Shows the route as first stop, arrow, last stop, for example "A → B".
        collectionInfoTv.setText(bean.getFirstStationName() + " → " + bean.getLastStationName());
        collectionStationNameTv.setText(bean.getStationName());
    }

    public void hiddenLine(boolean isHidden) {
        if (isHidden) {
            // GONE also frees the divider's space in the layout; StationsAdapter uses this for the
            // last row.
            line.setVisibility(GONE);
        } else {
            line.setVisibility(VISIBLE);
        }
    }

    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.collection_iv) {
            // Deletion runs only inside the popup's action. On success RefreshCollectionEvent goes
            // to the default EventBus so subscribers can reload the list; on failure only a
            // message is shown.
            new TwoChoicePopupWindow(getContext(), R.string.fragment_collection_camcel, () -> {
                if (LineStationDaoUtils.delete(bean)) {
                    showMsg("取消成功");
                    EventBus.getDefault().post(new RefreshCollectionEvent());
                } else {
                    showMsg("取消失败");
                }
            }).show();
        } else if (id == com.vellarex.user.R.id.rootView) {
            Bundle bundle = new Bundle();
            // The record travels as a Parcelable under "object" and its line name under "title" in
            // the Bundle given to LineStationFragment.
            bundle.putParcelable("object", bean);
            bundle.putString("title", bean.getLineName());
            ActiveOpenUtils.INSTANCE.startFragment(getContext(), LineStationFragment.class.getName(), bundle);
        }
    }

    private void showMsg(String msg) {
        // The context is cast to Activity to reach its content view, so this view must be created
        // with an Activity context.
        SnackBarUtils.LongSnackbar(((Activity) getContext()).findViewById(android.R.id.content), msg, 1).show();
    }
}

/*
 * Shows saved route plans in a RecyclerView followed by one extra footer row that holds a clear
 * button. setNewData replaces the list and stores its size in count, and getItemViewType and
 * onBindViewHolder both use count to find the footer at position count. With no data, the only row
 * is the footer. Tapping the footer empties the adapter and then calls PlanLocalDaoUtils.clear(),
 * ignoring taps that BtnClickUtils reports as fast double clicks.
 */
package com.vellarex.busintelligentonline.functional.amap.home;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.vellarex.baseapp.utlis.BtnClickUtils;
import com.vellarex.busintelligentonline.functional.amap.dao.PlanLocalDaoUtils;
import com.vellarex.datong.intelligence.travel.R;

import java.util.ArrayList;
import java.util.List;

public final class RoutePlanHistoryAdapter extends RecyclerView.Adapter<RoutePlanHistoryAdapter.MyHolder> {


    private ArrayList<RoutePlanLocalBean> data;

    private static final int IS_NORMAL = 0;
    private static final int IS_FOOTER = 1;
    /**
     * Size of data as of the last setNewData call, and so also the footer's position.
     */
    private int count = 0;

    public RoutePlanHistoryAdapter() {
        this.data = new ArrayList<>();
    }

    public void setNewData(List<RoutePlanLocalBean> resultList) {
        data.clear();
        data.addAll(resultList);
        count = data.size();
        this.notifyDataSetChanged();
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == IS_NORMAL) {

            view = new ItemRoutePlanHistory(parent.getContext());
        } else {

            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_clear_btn, parent, false);

        }

        return new MyHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        // Footer test, the same one getItemViewType uses. For example, with 3 plans, positions 0
        // to 2 bind a plan and position 3 binds the clear button.
        if (count == 0 || position == count) {
            holder.clear.setOnClickListener(view -> {
                if (BtnClickUtils.isFastDoubleClick()) {
                    return;
                }
                // Empties the shown list first, then the stored plans.
                setNewData(new ArrayList<>());
                PlanLocalDaoUtils.clear();
            });

        } else {
            holder.pointResultView.setBean(data.get(position));
        }
    }

    @Override
    public int getItemCount() {
        // One more than the data so the footer row exists even when the list is empty.
        return data.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {

        if (count == 0) {
            return IS_FOOTER;
        }

        if (position == count) {
            return IS_FOOTER;
        } else {
            return IS_NORMAL;
        }

    }


    static class MyHolder extends RecyclerView.ViewHolder {

        ItemRoutePlanHistory pointResultView;

        View clear;


        public MyHolder(View itemView, int viewType) {
            super(itemView);

            // Only the field matching viewType is set and the other stays null, so
            // onBindViewHolder must pick the same case through the same count test.
            if (viewType == IS_NORMAL) {
                pointResultView = (ItemRoutePlanHistory) itemView;

            } else {
                clear = itemView;

            }
        }
    }


}

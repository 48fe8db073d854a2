/*
 * Shows saved POI history in a RecyclerView followed by one extra footer row holding a clear
 * button. setNewData replaces the list and records its size in count; getItemViewType uses count
 * to mark the last position as the footer, and onBindViewHolder either fills a history row or
 * wires the clear button. The type passed as model is handed to every history row.
 */
package com.vellarex.busintelligentonline.functional.amap.search;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.vellarex.baseapp.utlis.BtnClickUtils;
import com.vellarex.busintelligentonline.functional.amap.dao.PoiLocalDaoUtils;
import com.vellarex.busintelligentonline.functional.amap.poi.PoiInfo;
import com.vellarex.datong.intelligence.travel.R;

import java.util.ArrayList;
import java.util.List;

public final class PoiHistoryAdapter
        extends RecyclerView.Adapter<PoiHistoryAdapter.MyHolder> {
    private static final int IS_NORMAL = 0;
    /**
     * Used both as a view-type code and, in getItemCount, as the number of footer rows added.
     */
    private static final int IS_FOOTER = 1;

    private ArrayList<PoiInfo> data;
    /**
     * Mirrors data.size() as of the last setNewData; position == count identifies the footer.
     */
    private int count = 0;
    private int model;

    public PoiHistoryAdapter(int model) {
        this.model = model;
        data = new ArrayList<>();
    }

    //设置历史poi查询结果
    public void setNewData(List<PoiInfo> poiInfoArrayList) {
        data.clear();
        // Copies the caller's elements into the adapter's own list, so later changes to the
        // caller's list do not show here.
        data.addAll(poiInfoArrayList);
        count = data.size();
        notifyDataSetChanged();
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == IS_NORMAL) {
            ItemRouteSearchPointResult textView = new ItemRouteSearchPointResult(parent.getContext());
            view = textView;
        } else {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_clear_btn, parent, false);
        }
        return new MyHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        // With 3 items, count is 3: positions 0 to 2 bind history rows and position 3 binds the
        // clear button; with no items the single row is the footer.
        if (count != 0 && position != count) {
            holder.pointResultView.setPoiInfo(data.get(position), model);
        } else {
            holder.clear.setOnClickListener(v -> {
                // 快速点击检测
                if (BtnClickUtils.isFastDoubleClick()) {
                    return;
                }
                // Empties the on-screen list, leaving only the footer, and then clears the stored
                // history.
                setNewData(new ArrayList<>());
                PoiLocalDaoUtils.clearPoiInfo();
            });
        }
    }

    @Override
    public int getItemCount() {
        // Always one row more than the data, so an empty history still shows the clear button.
        return data.size() + IS_FOOTER;
    }

    @Override
    public int getItemViewType(int position) {
        if (count == 0) {
            return IS_FOOTER;
        }
        return position == count ? IS_FOOTER : IS_NORMAL;
    }

    static class MyHolder extends RecyclerView.ViewHolder {
        ItemRouteSearchPointResult pointResultView;
        View clear;

        /**
         * Only the field matching the view type is set; the other stays null, so binding depends
         * on getItemViewType and onBindViewHolder agreeing on which position is the footer.
         */
        public MyHolder(View itemView, int model) {
            super(itemView);
            if (model == IS_NORMAL) {
                pointResultView = (ItemRouteSearchPointResult) itemView;
            } else {
                clear = itemView;
            }
        }
    }
}

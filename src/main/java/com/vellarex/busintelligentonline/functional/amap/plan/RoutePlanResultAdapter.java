/*
 * Feeds route plan rows to a RecyclerView, with each row an ItemRoutePlanResult bound to its
 * position, the shared plan list, the index given at construction and the last search result. Set
 * the search result before setNewData, because it is only read when rows bind.
 */
package com.vellarex.busintelligentonline.functional.amap.plan;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.services.route.BusRouteResult;

import java.util.ArrayList;
import java.util.List;

public class RoutePlanResultAdapter extends RecyclerView.Adapter<RoutePlanResultAdapter.MyHolder> {

    /**
     * Owned list: setNewData copies entries into it, and getData returns this same live list.
     */
    private ArrayList<TransitBean> data = new ArrayList<>();

    private int index;
    private BusRouteResult busRouteResult;

    public RoutePlanResultAdapter(int index) {
        this.index = index;
    }

    public ArrayList<TransitBean> getData() {
        return data;
    }

    public void setNewData(List<TransitBean> list) {
        data.clear();
        data.addAll(list);
        // Rebinds every row after the whole list is replaced.
        notifyDataSetChanged();
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new MyHolder(new ItemRoutePlanResult(viewGroup.getContext()));
    }

    @Override
    public void onBindViewHolder(MyHolder holder, final int position) {
        ItemRoutePlanResult routePlanResult = holder.routePlanResult;
        routePlanResult.setTransitRouteLine(position, index, data, busRouteResult);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public void setBusRouteResult(BusRouteResult busRouteResult) {
        this.busRouteResult = busRouteResult;
    }

    static class MyHolder extends RecyclerView.ViewHolder {

        ItemRoutePlanResult routePlanResult;

        public MyHolder(View itemView) {
            super(itemView);
            // The cast holds because onCreateViewHolder only ever builds ItemRoutePlanResult
            // views.
            routePlanResult = (ItemRoutePlanResult) itemView;
        }
    }
}

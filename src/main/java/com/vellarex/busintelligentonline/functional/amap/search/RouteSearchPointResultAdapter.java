/*
 * Shows a list of POI search results, one ItemRouteSearchPointResult view per PoiInfo. setNewData
 * replaces the whole list and refreshes it, and every row receives the same model value given to
 * the constructor. Each row view is built in code and cast back in MyHolder.
 */
package com.vellarex.busintelligentonline.functional.amap.search;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.vellarex.busintelligentonline.functional.amap.poi.PoiInfo;

import java.util.ArrayList;
import java.util.List;

public class RouteSearchPointResultAdapter
        extends RecyclerView.Adapter<RouteSearchPointResultAdapter.MyHolder> {
    private ArrayList<PoiInfo> data;
    private int model;

    public RouteSearchPointResultAdapter(int model) {
        this.model = model;
        data = new ArrayList<>();
    }

    public void setNewData(List<PoiInfo> poiInfoArrayList) {
        data.clear();
        // Copies the elements into the adapter's own list, so the caller's list can change later
        // without affecting the rows.
        data.addAll(poiInfoArrayList);
        notifyDataSetChanged();
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemRouteSearchPointResult textView = new ItemRouteSearchPointResult(parent.getContext());
        return new MyHolder(textView);
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        // model is the start/end type from the fragment's arguments and is passed unchanged to
        // every row.
        holder.textView.setPoiInfo(data.get(position),model);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class MyHolder extends RecyclerView.ViewHolder {
        ItemRouteSearchPointResult textView;

        public MyHolder(View itemView) {
            super(itemView);
            textView = (ItemRouteSearchPointResult) itemView;
        }
    }
}

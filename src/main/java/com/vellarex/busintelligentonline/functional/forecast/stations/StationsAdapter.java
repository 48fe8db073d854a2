/*
 * Shows line stations as ItemStationCardView rows, each filled through setBean with the
 * LineStation at its position. setNewData empties the list, copies in the new one (treating null
 * as empty) and redraws. getData returns the backing list itself.
 */
package com.vellarex.busintelligentonline.functional.forecast.stations;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vellarex.busintelligentonline.model.LineStation;

import java.util.ArrayList;

public class StationsAdapter extends RecyclerView.Adapter<StationsAdapter.MyHolder> {
    private ArrayList<LineStation> data;

    /**
     * Returns the adapter's own list, so a caller's changes alter what the adapter holds without
     * notifying it.
     */
    public ArrayList<LineStation> getData() {
        return data;
    }

    public StationsAdapter() {
        this.data = new ArrayList<>();
    }

    public void setNewData(ArrayList<LineStation> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Cards are built in code from the parent's context rather than inflated, and MyHolder
        // casts itemView back to this type.
        ItemStationCardView view = new ItemStationCardView(parent.getContext());

        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {
        holder.view.setBean(data.get(position));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class MyHolder extends RecyclerView.ViewHolder {
        public MyHolder(@NonNull View itemView) {
            super(itemView);

            view = (ItemStationCardView) itemView;
        }

        ItemStationCardView view;
    }
}

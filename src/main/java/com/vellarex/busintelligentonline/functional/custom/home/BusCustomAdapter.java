/*
 * RecyclerView adapter over a list of CustomLine rows, each drawn by an ItemBusCustomView built in
 * code. addData appends a page and setNewData replaces the whole list; both redraw every row with
 * notifyDataSetChanged. Binding hands each view its bean and position, which the view later uses
 * for its apply and cancel actions.
 */
package com.vellarex.busintelligentonline.functional.custom.home;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public final class BusCustomAdapter extends RecyclerView.Adapter<BusCustomAdapter.ViewHolder> {

    /**
     * Returns the backing list itself, so changes made through it are not announced to the
     * RecyclerView.
     */
    public ArrayList<BusCustomResultBean.CustomLine> getData() {
        return data;
    }

    private ArrayList<BusCustomResultBean.CustomLine> data = new ArrayList<>();

    public void addData(ArrayList<BusCustomResultBean.CustomLine> data) {
        if (data != null) {
            this.data.addAll(data);
            notifyDataSetChanged();
        }
    }

    public void setNewData(ArrayList<BusCustomResultBean.CustomLine> newData) {
        data.clear();
        // Null or empty input leaves the list empty, and it is still redrawn.
        if (newData != null && !newData.isEmpty()) {
            data.addAll(newData);
        }
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemBusCustomView view = new ItemBusCustomView(parent.getContext());
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.itemView.setBean(data.get(position), position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        ItemBusCustomView itemView;

        public ViewHolder(View itemView) {
            super(itemView);
            // The cast holds because onCreateViewHolder always builds an ItemBusCustomView.
            this.itemView = ((ItemBusCustomView) itemView);
        }
    }

}

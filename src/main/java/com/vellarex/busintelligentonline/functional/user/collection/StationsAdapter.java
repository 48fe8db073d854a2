/*
 * RecyclerView adapter that shows LineStation records as ItemCollectionView rows. It keeps its own
 * list, which setNewData replaces, and hides the divider on the final row.
 */
package com.vellarex.busintelligentonline.functional.user.collection;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.vellarex.busintelligentonline.model.LineStation;

import java.util.ArrayList;
import java.util.List;

public class StationsAdapter extends RecyclerView.Adapter<StationsAdapter.MyHolder> {

    /**
     * The adapter owns this list, but getData returns this same instance, so changes made through
     * it appear only after a notify call.
     */
    private ArrayList<LineStation> data = new ArrayList<>();

    public ArrayList<LineStation> getData() {
        return data;
    }

    public void setNewData(List<LineStation> newData) {
        data.clear();
        // A null argument just empties the list, and copying means later changes to newData do not
        // reach the adapter.
        if (newData != null) {
            data.addAll(newData);
        }
        notifyDataSetChanged();
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        ItemCollectionView view = new ItemCollectionView(viewGroup.getContext());
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int i) {
        holder.view.setBean(this.data.get(i));
        // The divider is set on every bind because rows are recycled; for example, with 4 items
        // only position 3 hides it.
        if (i == this.data.size() - 1) {
            holder.view.hiddenLine(true);
        } else {
            holder.view.hiddenLine(false);
        }
    }

    @Override
    public int getItemCount() {
        return this.data.size();
    }

    static class MyHolder extends RecyclerView.ViewHolder {

        ItemCollectionView view;

        public MyHolder(View itemView) {
            super(itemView);
            view = (ItemCollectionView) itemView;
        }
    }
}

package com.vellarex.ibd.base.model.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A single-list adapter: rows are inflated from the binder's layout and filled by its onBindData.
 */
public class BaseRecyclerViewAdapter<T> extends RecyclerView.Adapter<BaseRecyclerViewHolder> {

    private final RecyclerViewBindDataInterface<T> bindDataInterface;
    private final List<T> data = new ArrayList<>();

    public BaseRecyclerViewAdapter(RecyclerViewBindDataInterface<T> bindDataInterface) {
        this.bindDataInterface = bindDataInterface;
    }

    /**
     * Replaces the list; null leaves it empty.
     */
    public void setNewData(List<T> newData) {
        data.clear();
        if (newData != null) {
            data.addAll(newData);
        }
        notifyDataSetChanged();
    }

    /**
     * Appends to the list (for the next page).
     */
    public void addNewData(List<T> newData) {
        if (newData == null || newData.isEmpty()) {
            return;
        }
        int start = data.size();
        data.addAll(newData);
        notifyItemRangeInserted(start, newData.size());
        // Rows above get the new size as well.
        notifyItemRangeChanged(0, start);
    }

    public List<T> getData() {
        return data;
    }

    @NonNull
    @Override
    public BaseRecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return BaseRecyclerViewHolder.getViewHolder(parent, bindDataInterface.getItemLayoutId(viewType));
    }

    @Override
    public void onBindViewHolder(@NonNull BaseRecyclerViewHolder holder, int position) {
        bindDataInterface.onBindData(data.get(position), holder, position, getItemViewType(position), data.size());
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}

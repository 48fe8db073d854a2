/*
 * Keeps its own item list and hands layout choice and row binding to an OnBindDataInterface, with
 * view types taken from an optional OnMultiTypeBindDataInterface. The type that getItemViewType
 * returns goes to getItemLayoutId when a holder is made and to onBindData when it is filled.
 */
package com.vellarex.baseapp.recycler;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class UniversalAdapter<T> extends RecyclerView.Adapter<UniversalViewHolder> {
    private OnBindDataInterface<T> mOnBindDataInterface;
    private OnMultiTypeBindDataInterface<T> mOnMultiTypeBindDataInterface;
    private ArrayList<T> data = new ArrayList<>();

    /**
     * Returns the live list rather than a copy, so edits made through it only show after a notify
     * call.
     */
    public ArrayList<T> getData() {
        return data;
    }

    public UniversalAdapter(OnBindDataInterface<T> onBindDataInterface) {
        this(onBindDataInterface, null);
    }

    public UniversalAdapter(OnBindDataInterface<T> dataInterface, OnMultiTypeBindDataInterface<T> multiType) {
        this.mOnBindDataInterface = dataInterface;
        this.mOnMultiTypeBindDataInterface = multiType;
    }

    /**
     * Clears first and then reuses addNewData, so a null list leaves the adapter empty but still
     * refreshes it.
     */
    public void setNewData(List<T> data) {
        this.data.clear();
        addNewData(data);
    }

    public void addNewData(List<T> data) {
        if (data != null) this.data.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Without the multi-type interface every position gets type 0, so getItemLayoutId is only
        // asked for that one type.
        if (mOnMultiTypeBindDataInterface == null)
            return super.getItemViewType(position);
        return mOnMultiTypeBindDataInterface.getViewType(position);
    }

    @Override
    public UniversalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return UniversalViewHolder.getViewHolder(parent, mOnBindDataInterface.getItemLayoutId(viewType));
    }

    @Override
    public void onBindViewHolder(UniversalViewHolder holder, int position) {
        // The view type is computed again for the position rather than read from the holder.
        mOnBindDataInterface.onBindData(data.get(position), holder, position, getItemViewType(position));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}

package com.vellarex.ibd.base.model.adapter;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A holder over one row view. Sub views are looked up once by id and then kept.
 */
public class BaseRecyclerViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> subViews = new SparseArray<>();

    public BaseRecyclerViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    /**
     * Inflates the layout into parent (not attached) and wraps it.
     */
    public static BaseRecyclerViewHolder getViewHolder(ViewGroup parent, @LayoutRes int layoutId) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        return new BaseRecyclerViewHolder(view);
    }

    public View getContentView() {
        return itemView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getSubView(int id) {
        View view = subViews.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            subViews.put(id, view);
        }
        return (T) view;
    }
}

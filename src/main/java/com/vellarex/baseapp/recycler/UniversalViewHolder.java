/*
 * Wraps one inflated row view and caches its child views by id, so repeated lookups while
 * rebinding skip findViewById.
 */
package com.vellarex.baseapp.recycler;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class UniversalViewHolder extends RecyclerView.ViewHolder {
    private View contentView;
    private SparseArray<View> childView = new SparseArray<>();

    /**
     * Inflating with the parent but attachToRoot false applies the parent's layout params while
     * leaving attachment to the RecyclerView.
     */
    public static UniversalViewHolder getViewHolder(ViewGroup parent, int layoutId) {
        return new UniversalViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
    }

    public UniversalViewHolder(View itemView) {
        super(itemView);
        contentView = itemView;
    }

    public <T extends View> T getSubView(int viewId) {
        View view = childView.get(viewId);
        // An id that is not found is cached as null, so the next call searches again.
        if (view == null) {
            view = contentView.findViewById(viewId);
            childView.put(viewId, view);
        }
        return (T) view;
    }
}

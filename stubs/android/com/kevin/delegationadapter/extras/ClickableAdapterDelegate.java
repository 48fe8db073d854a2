// Stand-in for com.kevin:delegationadapter (not served here): only the members the app uses.
package com.kevin.delegationadapter.extras;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.kevin.delegationadapter.AdapterDelegate;

import java.util.List;

/**
 * An AdapterDelegate whose rows report taps and long presses through onItemClick and
 * onItemLongClick.
 */
public abstract class ClickableAdapterDelegate<T, VH extends RecyclerView.ViewHolder> extends AdapterDelegate<T, VH> {

    @Override
    public void onBindViewHolder(final VH holder, final int position, List<Object> payloads, final T item) {
        holder.itemView.setOnClickListener(v -> onItemClick(v, item, holder.getAdapterPosition()));
        holder.itemView.setOnLongClickListener(v -> onItemLongClick(v, item, holder.getAdapterPosition()));
        super.onBindViewHolder(holder, position, payloads, item);
    }

    public void onItemClick(View view, T item, int position) {
    }

    public boolean onItemLongClick(View view, T item, int position) {
        return false;
    }
}

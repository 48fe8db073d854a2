// Stand-in for com.kevin:delegationadapter (not served here): only the members the app uses.
package com.kevin.delegationadapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A RecyclerView adapter over a list of items of any type. Each item goes to the first added
 * delegate that takes it (its item type matches and isForViewType says yes); the view type is
 * that delegate's index.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class DelegationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final List<AdapterDelegate> delegates = new ArrayList<>();
    private ArrayList<Object> dataItems = new ArrayList<>();

    public DelegationAdapter() {
    }

    public DelegationAdapter addDelegate(AdapterDelegate delegate) {
        delegates.add(delegate);
        return this;
    }

    /**
     * Replaces the items (null clears them) and redraws.
     */
    public void setDataItems(List<?> dataItems) {
        this.dataItems = dataItems == null ? new ArrayList<>() : new ArrayList<Object>(dataItems);
        notifyDataSetChanged();
    }

    /**
     * The items shown, as an ArrayList.
     */
    public List<?> getDataItems() {
        return dataItems;
    }

    public void addDataItems(List<?> items) {
        if (items == null || items.isEmpty()) return;
        int start = dataItems.size();
        dataItems.addAll(items);
        notifyItemRangeInserted(start, items.size());
    }

    public void addDataItem(Object item) {
        dataItems.add(item);
        notifyItemInserted(dataItems.size() - 1);
    }

    public void clearData() {
        dataItems.clear();
        notifyDataSetChanged();
    }

    public Object getItem(int position) {
        return dataItems.get(position);
    }

    @Override
    public int getItemCount() {
        return dataItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        Object item = dataItems.get(position);
        for (int i = 0; i < delegates.size(); i++) {
            if (delegates.get(i).accepts(item, position)) return i;
        }
        throw new IllegalStateException("No AdapterDelegate takes the item at position " + position
                + (item == null ? " (null)" : " (" + item.getClass().getName() + ")"));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return delegates.get(viewType).onCreateViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder(holder, position, Collections.emptyList());
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        AdapterDelegate delegate = delegates.get(holder.getItemViewType());
        delegate.onBindViewHolder(holder, position, payloads, dataItems.get(position));
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        int type = holder.getItemViewType();
        if (type >= 0 && type < delegates.size()) delegates.get(type).onViewRecycled(holder);
    }
}

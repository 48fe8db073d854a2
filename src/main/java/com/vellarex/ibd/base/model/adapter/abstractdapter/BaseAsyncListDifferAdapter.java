package com.vellarex.ibd.base.model.adapter.abstractdapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.AsyncListDiffer;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.vellarex.ibd.base.model.adapter.BaseRecyclerViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter whose updates are diffed in the background (AsyncListDiffer) with the binder's
 * comparisons; rows are inflated from the binder's layout.
 */
public class BaseAsyncListDifferAdapter<T> extends RecyclerView.Adapter<BaseRecyclerViewHolder> {

    private final AbstractAsyncListDifferBindData<T> bindData;
    private final AsyncListDiffer<T> differ;
    private List<T> pendingList = new ArrayList<>();

    public BaseAsyncListDifferAdapter(AbstractAsyncListDifferBindData<T> bindData) {
        this.bindData = bindData;
        this.differ = new AsyncListDiffer<>(this, new DiffUtil.ItemCallback<T>() {
            @Override
            public boolean areItemsTheSame(@NonNull T oldItem, @NonNull T newItem) {
                return bindData.areItemsTheSame(oldItem, newItem);
            }

            @Override
            public boolean areContentsTheSame(@NonNull T oldItem, @NonNull T newItem) {
                return bindData.areContentsTheSame(oldItem, newItem);
            }
        });
    }

    /**
     * Replaces the list (null empties it).
     */
    public void submitList(List<T> list) {
        pendingList = list == null ? new ArrayList<>() : new ArrayList<>(list);
        differ.submitList(list == null ? null : pendingList);
    }

    /**
     * Appends to the current list.
     */
    public void addSubmitList(List<T> list) {
        List<T> newList = new ArrayList<>(pendingList);
        if (list != null) {
            newList.addAll(list);
        }
        pendingList = newList;
        differ.submitList(newList);
    }

    /**
     * Puts data in place of the item at index.
     */
    public void upData(T data, int index) {
        List<T> newList = new ArrayList<>(pendingList);
        if (index >= 0 && index < newList.size()) {
            newList.set(index, data);
            pendingList = newList;
            // The item may be equal by the binder's comparison yet changed, so the row is redrawn
            // once the new list is applied.
            differ.submitList(newList, () -> notifyItemChanged(index));
        }
    }

    public List<T> getData() {
        return differ.getCurrentList();
    }

    @NonNull
    @Override
    public BaseRecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return BaseRecyclerViewHolder.getViewHolder(parent, bindData.getItemLayoutId(viewType));
    }

    @Override
    public void onBindViewHolder(@NonNull BaseRecyclerViewHolder holder, int position) {
        bindData.onBindData(differ.getCurrentList().get(position), holder, position, getItemViewType(position));
    }

    @Override
    public int getItemCount() {
        return differ.getCurrentList().size();
    }
}

package com.vellarex.ibd.base.model.adapter.abstractdapter;

import com.vellarex.ibd.base.model.adapter.BaseRecyclerViewHolder;

/**
 * What a BaseAsyncListDifferAdapter asks of its user: how to compare items, the row layout, and
 * binding an item into a row. By default two items are the same item when they are equal or
 * areContentsTheSame says so.
 */
public abstract class AbstractAsyncListDifferBindData<T> {

    public boolean areItemsTheSame(T oldItem, T newItem) {
        return (oldItem != null && oldItem.equals(newItem)) || areContentsTheSame(oldItem, newItem);
    }

    public abstract boolean areContentsTheSame(T oldItem, T newItem);

    public abstract int getItemLayoutId(int viewType);

    public abstract void onBindData(T bean, BaseRecyclerViewHolder holder, int position, int type);
}

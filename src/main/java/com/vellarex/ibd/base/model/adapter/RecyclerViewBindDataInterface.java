package com.vellarex.ibd.base.model.adapter;

/**
 * What a BaseRecyclerViewAdapter asks of its user: the row layout for a view type, and binding an
 * item into a row.
 */
public interface RecyclerViewBindDataInterface<T> {

    int getItemLayoutId(int viewType);

    /**
     * @param type the row's view type
     * @param size the number of items in the adapter
     */
    void onBindData(T bean, BaseRecyclerViewHolder holder, int position, int type, int size);
}

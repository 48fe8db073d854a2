/*
 * Gives UniversalAdapter a layout for each view type and fills each row.
 */
package com.vellarex.baseapp.recycler;

public interface OnBindDataInterface<T> {

    int getItemLayoutId(int viewType);

    void onBindData(T t, UniversalViewHolder holder, int position, int viewType);
}

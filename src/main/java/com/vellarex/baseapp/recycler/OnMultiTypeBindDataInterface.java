/*
 * Adds a per-position view type for adapters that show several row layouts.
 */
package com.vellarex.baseapp.recycler;

public interface OnMultiTypeBindDataInterface<T> extends OnBindDataInterface<T> {

    int getViewType(int position);
}

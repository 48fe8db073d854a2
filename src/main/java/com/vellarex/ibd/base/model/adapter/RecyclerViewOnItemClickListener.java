package com.vellarex.ibd.base.model.adapter;

import android.view.View;

/**
 * Taps and long presses on the rows of a RecyclerView (see RecyclerViewClickListenerImpl).
 */
public interface RecyclerViewOnItemClickListener {

    void onItemClick(View view, int position);

    void onItemLongClick(View view, int position);
}

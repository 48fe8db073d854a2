/*
 * Receives taps and long presses on a list child with its layout position.
 */
package com.vellarex.baseapp.recycler;

import android.view.View;

public interface OnItemClickListener {
    public void onItemClick(View view, int position);
    public void onItemLongClick(View view, int position);
}

/*
 * Implements both item callbacks with empty bodies, so a subclass can override just the one it
 * needs.
 */
package com.vellarex.baseapp.listener;

import android.view.View;

import com.vellarex.baseapp.recycler.OnItemClickListener;

/**
 * RecyclerView的Item点击事件
 */

public class HkOnItemClickListener implements OnItemClickListener {
    @Override
    public void onItemClick(View view, int position) {

    }

    @Override
    public void onItemLongClick(View view, int position) {

    }
}

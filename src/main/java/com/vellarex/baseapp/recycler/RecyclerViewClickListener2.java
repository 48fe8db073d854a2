/*
 * Turns raw touches on a RecyclerView into item click and long-click callbacks by feeding each
 * intercepted event to a GestureDetector. The detector's callbacks find the child view under the
 * touch point and report it, with its layout position, to the OnItemClickListener. Events only
 * arrive once the object is added to the RecyclerView with addOnItemTouchListener.
 */
package com.vellarex.baseapp.recycler;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewClickListener2 implements RecyclerView.OnItemTouchListener {
    private OnItemClickListener mListener;
    private RecyclerView recyclerView;
    private GestureDetector mGestureDetector;


    public RecyclerViewClickListener2(RecyclerView recyclerView, OnItemClickListener listener) {
        this.mListener = listener;
        this.recyclerView = recyclerView;
        mGestureDetector = new GestureDetector(recyclerView.getContext(),
                new GestureDetector.SimpleOnGestureListener() {

                    @Override
                    public boolean onSingleTapUp(MotionEvent event) {
                        // The event coordinates are relative to the RecyclerView, as
                        // findChildViewUnder expects; a tap on empty space finds no child and
                        // fires no callback.
                        View child = RecyclerViewClickListener2.this.recyclerView.findChildViewUnder(event.getX(), event.getY());
                        if (child != null && mListener != null) {
                            mListener.onItemClick(child, RecyclerViewClickListener2.this.recyclerView.getChildLayoutPosition(child));
                            return true;
                        }
                        return false;
                    }

                    @Override
                    public void onLongPress(MotionEvent motionEvent) {
                        // A long press is reported while the finger is still down, and since this
                        // callback returns nothing it never makes the RecyclerView intercept the
                        // gesture.
                        View child = RecyclerViewClickListener2.this.recyclerView.findChildViewUnder(motionEvent.getX(), motionEvent.getY());
                        if (child != null && mListener != null) {
                            mListener.onItemLongClick(child, RecyclerViewClickListener2.this.recyclerView.getChildLayoutPosition(child));
                        }
                    }
                });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent motionEvent) {
        // True comes back only when the detector consumes the event, such as the release of a tap
        // on a child, and then the RecyclerView takes over that gesture instead of passing it on.
        if (mGestureDetector.onTouchEvent(motionEvent)) {
            return true;
        }
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean b) {
    }
}

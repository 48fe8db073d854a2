/*
 * RecyclerView hands each touch event to onInterceptTouchEvent, which feeds it to one gesture
 * detector. The detector's single-tap-up and long-press callbacks find the row under the touch
 * point and resolve its adapter position. They pass both to the listener. The other two touch
 * callbacks are empty, since this listener never takes over the gesture.
 */
package com.vellarex.ibd.base.model.adapter;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.view.GestureDetectorCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Turns taps and long presses on a RecyclerView's rows into listener calls with the row view and
 * its adapter position. Add it with addOnItemTouchListener.
 */
public class RecyclerViewClickListenerImpl implements RecyclerView.OnItemTouchListener {

    private final GestureDetectorCompat gestureDetector;

    public RecyclerViewClickListenerImpl(final RecyclerView recyclerView, final RecyclerViewOnItemClickListener listener) {
        gestureDetector = new GestureDetectorCompat(recyclerView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                // A null listener, or a touch on empty space between rows, produces no call.
                if (child != null && listener != null) {
                    // NO_POSITION comes back when the row's adapter position is not known, such as
                    // after an adapter change before the next layout; such touches are dropped.
                    int position = recyclerView.getChildAdapterPosition(child);
                    if (position != RecyclerView.NO_POSITION) {
                        listener.onItemClick(child, position);
                    }
                }
                // True only tells the detector the tap was recognised; the touch itself still
                // reaches the rows, because interception stays false.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null && listener != null) {
                    int position = recyclerView.getChildAdapterPosition(child);
                    if (position != RecyclerView.NO_POSITION) {
                        listener.onItemLongClick(child, position);
                    }
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
        gestureDetector.onTouchEvent(e);
        // Never steals the gesture, so rows keep their own clicks and scrolling goes on.
        return false;
    }

    /**
     * RecyclerView only sends events here after a listener intercepts, and this one never does, so
     * this is not reached.
     */
    @Override
    public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}

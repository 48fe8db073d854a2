/*
 * Wraps a given view in a popup that is full width and as tall as its content, focusable, with a
 * translucent black background, and shown at the bottom centre of the activity's content view.
 */
package com.vellarex.busintelligentonline.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public class FullScreenUpPopupWindow extends PopupWindow {

    private Context context;

    public FullScreenUpPopupWindow(Context context, View contentView) {
        super(context);
        this.context = context;
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0xb0000000));
    }

    public void show() {
        // The context is cast to Activity, so the window must be built with an Activity context.
        showAtLocation((View) ((Activity)context).findViewById(android.R.id.content), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }
}

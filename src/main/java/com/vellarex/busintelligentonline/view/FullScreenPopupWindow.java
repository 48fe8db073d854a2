/*
 * Shows a given view in a focusable popup covering the whole window over a translucent dark
 * backdrop, anchored at the center of the hosting Activity's content view.
 */
package com.vellarex.busintelligentonline.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * 铺满整个屏幕的弹窗，半透明黑色背景，内容居中
 */
public class FullScreenPopupWindow extends PopupWindow {

    /**
     * Kept only so show() can cast it back to an Activity.
     */
    private Context context;

    public FullScreenPopupWindow(Context context, View contentView) {
        super(context);
        this.context = context;
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Focusable so the popup receives touches and key events, including back, ahead of the
        // window beneath it.
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0xb0000000));
    }

    /**
     * context 必须是 Activity：弹窗挂在它的内容根视图上
     */
    public void show() {
        // The cast throws ClassCastException when the popup was built with a context that is not
        // an Activity.
        showAtLocation((View) ((Activity) context).findViewById(android.R.id.content), Gravity.CENTER, 0, 0);
    }
}

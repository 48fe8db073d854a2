/*
 * Stand-in for the WheelPicker library (cn.aigestudio.wheelpicker, not served): a wheel of items,
 * shown with the framework's NumberPicker, that reports the item the user turns to. Only the
 * members the app calls.
 */
package com.aigestudio.wheelpicker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

public class WheelPicker extends FrameLayout {

    public interface OnItemSelectedListener {
        void onItemSelected(WheelPicker picker, Object data, int position);
    }

    private final NumberPicker wheel;
    private List<?> data = new ArrayList<>();
    private OnItemSelectedListener listener;

    public WheelPicker(Context context) {
        this(context, null);
    }

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        wheel = new NumberPicker(context);
        wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        wheel.setOnValueChangedListener((picker, oldValue, newValue) -> {
            if (listener != null) listener.onItemSelected(this, data.get(newValue), newValue);
        });
        addView(wheel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public List<?> getData() {
        return data;
    }

    /** Items show as their toString(). */
    public void setData(List<?> data) {
        this.data = data;
        String[] names = new String[Math.max(data.size(), 1)];
        for (int i = 0; i < names.length; i++) names[i] = data.isEmpty() ? "" : String.valueOf(data.get(i));
        // The displayed values must never be shorter than the range, so shrink the range first.
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(names.length - 1);
        wheel.setDisplayedValues(names);
        wheel.setValue(0);
    }

    public void setSelectedItemPosition(int position) {
        wheel.setValue(position);
    }

    public int getCurrentItemPosition() {
        return wheel.getValue();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }
}

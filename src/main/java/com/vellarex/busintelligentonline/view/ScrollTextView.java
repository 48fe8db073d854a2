/*
 * Text view that reports itself as focused at all times.
 */
package com.vellarex.busintelligentonline.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 跑马灯效果
 */
public class ScrollTextView extends AppCompatTextView{

    public ScrollTextView(Context context) {
            super(context);
        }

        public ScrollTextView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public ScrollTextView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);

        }

        /**
         * 返回true，保证View永远都是被选中的
         */
        @Override
        public boolean isFocused() {
            // TextView runs its marquee only for a focused or selected view, so returning true
            // here lets the text scroll without the view holding real focus.
            return true;
        }
}

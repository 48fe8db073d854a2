/*
 * Shows the guide2 drawable as a single child ImageView. All three constructors chain to the
 * three-argument one, so XML inflation and creation in code build the same view.
 */
package com.vellarex.busintelligentonline.functional.other.guide;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.vellarex.datong.intelligence.travel.R;

public class Guide2 extends RelativeLayout {
    public Guide2(Context context) {
        this(context, null);
    }

    public Guide2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Guide2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ImageView imageView = new ImageView(context);
        imageView.setImageResource(R.drawable.guide2);
        // FIT_XY stretches the image to the ImageView's bounds on both axes, without keeping its
        // aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(imageView);

    }
}

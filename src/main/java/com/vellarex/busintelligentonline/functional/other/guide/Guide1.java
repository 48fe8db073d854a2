/*
 * Shows the guide1 drawable as a single child ImageView. All three constructors chain to the
 * three-argument one, so XML inflation and creation in code build the same view.
 */
package com.vellarex.busintelligentonline.functional.other.guide;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.vellarex.datong.intelligence.travel.R;

public class Guide1 extends RelativeLayout {
    public Guide1(Context context) {
        this(context, null);
    }

    public Guide1(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Guide1(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ImageView imageView = new ImageView(context);
        imageView.setImageResource(R.drawable.guide1);
        // FIT_XY stretches the image to the ImageView's bounds on both axes, without keeping its
        // aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(imageView);
    }
}

package com.vellarex.busintelligentonline.functional.forecast.line.down;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

/**
 * Default inner transformer of BasePageTransformer. Its scaleX is overwritten by subclasses that
 * set scaleX themselves, such as ScaleInTransformer.
 */
public class NonPageTransformer implements ViewPager.PageTransformer{
    public static final ViewPager.PageTransformer INSTANCE = new NonPageTransformer();

    @Override
    public void transformPage(@NonNull View page, float position) {
        // Near-identity scale applied to every page before the actual transform
        page.setScaleX(0.999f);
    }
}

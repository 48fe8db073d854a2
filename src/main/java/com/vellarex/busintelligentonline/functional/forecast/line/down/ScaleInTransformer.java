/*
 * Scales ViewPager pages by their offset from the centre. The centred page is full size, and pages
 * shrink linearly to mMinScale at one page away. The pivot slides toward the edge that faces the
 * centre page.
 */
package com.vellarex.busintelligentonline.functional.forecast.line.down;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class ScaleInTransformer extends BasePageTransformer {

    private static final float DEFAULT_MIN_SCALE = 0.75f;
    private float mMinScale = DEFAULT_MIN_SCALE;

    public ScaleInTransformer() {
        super();
    }

    /**
     * mMinScale is not range-checked, and a null delegate is skipped by the base class.
     */
    public ScaleInTransformer(float minScale, ViewPager.PageTransformer pageTransformer) {
        this.mMinScale = minScale;
        this.mPageTransformer = pageTransformer;
    }

    public ScaleInTransformer(float minScale) {
        this(minScale, NonPageTransformer.INSTANCE);

    }

    public ScaleInTransformer(ViewPager.PageTransformer pageTransformer) {
        this(DEFAULT_MIN_SCALE, pageTransformer);

    }

    @Override
    public void pageTransform(View page, float position) {
        int pageWidth = page.getWidth();
        // Centre pivots are set first and then overridden per branch; integer division rounds odd
        // sizes down, e.g. a width of 301 gives 150.
        page.setPivotY(page.getHeight()/2);
        page.setPivotX(pageWidth/2);

        if (position < -1) { // [-Infinity,-1)
            // This page is way off-screen to the left.
            page.setScaleX(mMinScale);
            page.setScaleY(mMinScale);
            page.setPivotX(pageWidth);
        } else if (position <= 1) { // [-1,1]
            if (position < 0) {
                // Left side: position -0.5 with minScale 0.75 gives 0.5*0.25 + 0.75 = 0.875, and
                // the offset 0.5*0.5 + 0.5 = 0.75 puts the pivot at three quarters of the width.
                // At -1 the page reaches minScale with its pivot at the right edge, matching the
                // off-screen branch.
                float scaleFactor = (1 + position) * (1 - mMinScale) + mMinScale;
                page.setScaleX(scaleFactor);
                page.setScaleY(scaleFactor);
                //position <0 图片左移，pivotX偏移量 - 大于0.5小于1，
                //position + 1   大于0
                // 1- minScale   大于0  <1
                //mMinScale  大于0  小于1
                float offset = (-position)*0.5f + (1-DEFAULT_CENTER);
                page.setPivotX(pageWidth*offset);
            } else {
                // The right side mirrors this: position 0.5 gives a scale of 0.875 and an offset
                // of 0.25, and position 1 gives minScale with the pivot at 0, matching the branch
                // below.
                float scaleFactor = (1 - position) * (1 - mMinScale) + mMinScale;
                page.setScaleX(scaleFactor);
                page.setScaleY(scaleFactor);
                //position 大于0 图片右移，pivotX偏移量 - 大于0 小于0.5，
                //1-position  大于0
                // 1- minScale   大于0  <1
                //mMinScale  大于0  小于1
                float offset = (1-position)*(DEFAULT_CENTER);
                page.setPivotX(pageWidth*offset);
            }

        } else { // (1,+Infinity]
            // This page is way off-screen to the right.
            page.setPivotX(0);
            page.setScaleX(mMinScale);
            page.setScaleY(mMinScale);
        }
    }
}

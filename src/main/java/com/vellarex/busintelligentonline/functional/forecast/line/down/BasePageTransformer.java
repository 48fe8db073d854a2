/*
 * Base for ViewPager page transformers: each frame first runs an optional delegate,
 * NonPageTransformer.INSTANCE by default, then the subclass's pageTransform with the same page and
 * position.
 */
package com.vellarex.busintelligentonline.functional.forecast.line.down;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public abstract class BasePageTransformer  implements ViewPager.PageTransformer {
    public static final float DEFAULT_CENTER = 0.5f;

    protected ViewPager.PageTransformer mPageTransformer;

    public BasePageTransformer(){
        mPageTransformer = NonPageTransformer.INSTANCE;
    }

    @Override
    public void transformPage(View page, float position) {
        // The delegate runs first, so the subclass's settings win wherever both set the same
        // property.
        if(mPageTransformer != null){
            mPageTransformer.transformPage(page,position);
        }
        pageTransform(page,position);
    }

    protected abstract void pageTransform(View page, float position) ;
}

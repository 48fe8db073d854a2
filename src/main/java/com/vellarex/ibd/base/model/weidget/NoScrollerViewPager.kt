package com.vellarex.ibd.base.model.weidget

import android.content.Context
import android.util.AttributeSet

/**
 * A ViewPager that ignores swipes (com.vellarex.busintelligentonline.view.NoScrollerViewPager);
 * pages change only through currentItem / setCurrentItem, and without the sliding animation.
 */
class NoScrollerViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    com.vellarex.busintelligentonline.view.NoScrollerViewPager(context, attrs) {

    override fun setCurrentItem(item: Int) {
        super.setCurrentItem(item, false)
    }
}

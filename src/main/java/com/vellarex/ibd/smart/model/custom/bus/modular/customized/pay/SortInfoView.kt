/*
 * A FrameLayout that inflates item_chartered_sort_info_view into itself and shows one string in
 * tv_name; both shorter constructors chain to the three-argument one, so every path inflates the
 * layout.
 */
package com.vellarex.ibd.smart.model.custom.bus.modular.customized.pay

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.vellarex.ibd.smart.model.custom.bus.R
import kotlinx.android.synthetic.main.item_chartered_sort_info_view.view.*

class SortInfoView : FrameLayout {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(context, R.layout.item_chartered_sort_info_view, this)
    }

    fun setInfo(info: String) {
        tv_name.text = info
    }

}

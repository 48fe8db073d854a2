/*
 * Shows the customized-line search screen by inflating its layout, adding nothing else to
 * BaseFragment.
 */
package com.vellarex.ibd.smart.model.custom.bus.modular.customized.xian

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.vellarex.ibd.base.model.base.BaseFragment
import com.vellarex.ibd.smart.model.custom.bus.R

class SearchCustomizedLineFragment : BaseFragment() {
    /**
     * attachToRoot is false, so the caller adds the returned view to container.
     */
    override fun initRootView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater!!.inflate(
            R.layout.custom_fragment_search_customized_line, container, false
        )
    }
}

package com.vellarex.ibd.base.model.easy

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.vellarex.ibd.base.model.R
import com.vellarex.ibd.base.model.base.BaseFragment

/**
 * Shown for a page that does not exist in this app.
 */
class ErrorInfoFragment : BaseFragment() {
    override fun initRootView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_error_info, container, false)
}

/*
 * Declares SettingFragment, a BaseFragment subclass that overrides its initRootView hook.
 */
package com.vellarex.user.about

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.vellarex.ibd.base.model.base.BaseFragment

class SettingFragment : BaseFragment() {
    /**
     * All three parameters are nullable, but the declared return type is a non-null View.
     */
    override fun initRootView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View {
        TODO("not implemented")
    }

}

/*
 * Shows the chartered car home tab, whose one button opens the StepOneFragment booking flow inside
 * EasyMainActivity. A click is ignored when BtnClickUtils reports a fast double click. If
 * ActiveCache says StepOneFragment needs login, the login screen opens instead. Otherwise the
 * activity starts with the target class name and title in its extras. newInstance is the factory
 * for the tab: it sets the tab name and puts the card name and id into the arguments.
 */
package com.vellarex.ibd.smart.model.custom.bus.modular.chartered

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.vellarex.ibd.base.model.base.BaseFragment
import com.vellarex.ibd.base.model.cache.ActiveCache
import com.vellarex.ibd.base.model.cache.UserLoginCache
import com.vellarex.ibd.base.model.easy.EasyMainActivity
import com.vellarex.ibd.base.model.util.BtnClickUtils
import com.vellarex.ibd.smart.model.custom.bus.R

import kotlinx.android.synthetic.main.custom_fragment_chartered_home.*

class CharteredHomeFragment : BaseFragment() {
    override fun initRootView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater!!.inflate(R.layout.custom_fragment_chartered_home, container, false)
    }

    override fun initListener() {
        chartered_car_btn.setOnClickListener {
            val context = context!!
            // The fully qualified class name is used both as the login-gate key and as the
            // "className" extra, so both refer to the same screen.
            val className = StepOneFragment::class.java.name
            if (!BtnClickUtils.isFastDoubleClick()) {
                if (ActiveCache.needLogin(className)) {
                    UserLoginCache.openLogin(context)
                    // Returns from the lambda only, so nothing is started until the user has
                    // logged in and taps again.
                    return@setOnClickListener
                }
                val bundle = Bundle()
                bundle.putString("className", className)
                bundle.putString("title", "自助包车")
                context.startActivity(Intent(context, EasyMainActivity::class.java).apply {
                    putExtras(bundle)
                })
            }
        }
    }

    companion object {
        /**
         * Both values go into arguments, so they come back when the fragment is recreated;
         * cardName also becomes tabName.
         */
        fun newInstance(cardName: String, cardId: String): CharteredHomeFragment {
            val fragment = CharteredHomeFragment()
            fragment.tabName = cardName

            val bundle = Bundle().apply {
                putString("cardName", cardName)
                putString("cardId", cardId)
            }
            fragment.arguments = bundle

            return fragment
        }
    }
}

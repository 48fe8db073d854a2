/*
 * A customer-service menu with two buttons, lost-and-found and complaints, each of which opens its
 * page through startPage. startPage drops fast repeat taps. It then sends the user to login when
 * ActiveCache says the page's class name needs it, and otherwise opens the page by class name with
 * the given title.
 */
package com.vellarex.user.customerservice

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.vellarex.ibd.base.model.base.BaseFragment
import com.vellarex.ibd.base.model.cache.ActiveCache
import com.vellarex.ibd.base.model.cache.UserLoginCache
import com.vellarex.ibd.base.model.util.BtnClickUtils
import com.vellarex.ibd.base.model.util.openFragment
import com.vellarex.ibd.base.model.weidget.LeftIconButton
import com.vellarex.user.R

/**
 * 客服: 失物招领 / 投诉建议
 */
class CustomerServiceFragment : BaseFragment() {

    override fun initRootView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater!!.inflate(R.layout.fragment_customer_service, container, false)

    override fun initListener() {
        // 失物招领
        requireView().findViewById<LeftIconButton>(R.id.lb_btn_lost_and_found).setOnClickListener {
            // The page is passed by class-name string, so the login check and the opening both go
            // by that name.
            startPage(LostAndFoundFragment::class.java.name, resources.getString(R.string.user_lost_and_found))
        }

        // 投诉建议
        requireView().findViewById<LeftIconButton>(R.id.lb_btn_evaluation).setOnClickListener {
            startPage(EvaluationFragment::class.java.name, resources.getString(R.string.user_evaluation))
        }
    }

    // Opens the fragment in EasyMainActivity, or the login page if it needs login; fast double clicks are ignored.
    private fun startPage(className: String, title: String) {
        // The double-click check runs first, so a quick second tap is dropped whether it would
        // lead to login or to the page.
        if (!BtnClickUtils.isFastDoubleClick()) {
            if (ActiveCache.needLogin(className)) {
                UserLoginCache.openLogin(requireContext())
            } else {
                openFragment(requireContext(), className, title)
            }
        }
    }
}

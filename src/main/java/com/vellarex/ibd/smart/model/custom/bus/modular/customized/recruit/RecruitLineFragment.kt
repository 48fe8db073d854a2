/*
 * Hosts CustomizedHomeFragment as a child in R.id.container and passes it this fragment's own
 * arguments. Its button opens LaunchRecruitFragment inside EasyMainActivity.
 */
package com.vellarex.ibd.smart.model.custom.bus.modular.customized.recruit

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.vellarex.ibd.base.model.base.BaseFragment
import com.vellarex.ibd.base.model.cache.ActiveCache
import com.vellarex.ibd.base.model.cache.UserLoginCache
import com.vellarex.ibd.base.model.easy.EasyMainActivity
import com.vellarex.ibd.base.model.util.BtnClickUtils
import com.vellarex.ibd.smart.model.custom.bus.R
import com.vellarex.ibd.smart.model.custom.bus.modular.customized.home.CustomizedHomeFragment

class RecruitLineFragment : BaseFragment() {

    override fun initRootView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater!!.inflate(R.layout.custom_fragment_recruit_line, container, false)
    }

    override fun initChildView() {
        val fragment = CustomizedHomeFragment().apply { arguments = this@RecruitLineFragment.arguments }
        childFragmentManager.beginTransaction().also {
            // Using replace rather than add means a repeated initChildView swaps the child instead
            // of stacking another one in the container.
            it.replace(R.id.container,fragment)
            it.commit()
        }
    }

    override fun initListener() {
        view!!.findViewById<Button>(R.id.btn_custom_recruit).setOnClickListener {

            val clazz = context!!
            val bundle = Bundle()
            val className = LaunchRecruitFragment::class.java.name

            // Taps that come too close together are dropped. When needLogin holds for
            // LaunchRecruitFragment, the login screen opens instead; otherwise its class name and
            // title go to EasyMainActivity as extras.
            if (!BtnClickUtils.isFastDoubleClick()) {
                when {
                    ActiveCache.needLogin(className) -> UserLoginCache.openLogin(clazz)
                    else -> {
                        bundle.putString("className", className)
                        bundle.putString("title", "发起招募")
                        val it = Intent(clazz, EasyMainActivity::class.java)
                        it.putExtras(bundle)
                        clazz.startActivity(it)
                    }
                }
            }
        }
    }

}

/*
 * Hosts a ViewPager of child fragments under a tab bar and passes page changes on to those
 * children. initChildView builds the child list (one BusCompanyInformationFragment), hands it to a
 * TabFragmentAdapter and names each tab from the child's tabName. Each page selection stores its
 * position in index and notifies every child that implements PageChangeListener. onPageChanged
 * re-sends that notice for the stored index when the incoming key matches this fragment.
 */
package com.vellarex.user.infomation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.ViewPager
import com.vellarex.ibd.base.model.adapter.TabFragmentAdapter
import com.vellarex.ibd.base.model.base.BaseFragment
import com.vellarex.ibd.base.model.base.PageChangeListener
import com.vellarex.user.R
import kotlinx.android.synthetic.main.fragment_information.*

/**
 * 资讯管理
 */
class InformationManagerFragment : BaseFragment(), PageChangeListener {
    override fun onPageChanged(obj: String, index: Int) {
        // Reacts only when the key is this fragment's own toString, and the size check keeps the
        // lookup off an empty list.
        if (obj == toString()) {
            val fragmentList = adapter.pageList
            if (fragmentList.size > 0) {
                val target = fragmentList[this.index]
                for (fragment in fragmentList) {
                    (fragment as? PageChangeListener)?.onPageChanged(target.toString(), this.index)
                }
            }
        }
    }


    override fun getTabName(): String {
        return "资讯页面"
    }

    private lateinit var adapter: TabFragmentAdapter
    override fun initRootView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View {

        return inflater!!.inflate(R.layout.fragment_information, container, false)
    }

    // Position of the last selected page, 0 until onPageSelected runs.
    private var index = 0
    override fun initChildView() {
        val fragmentList = ArrayList<BaseFragment>()
        fragmentList.add(BusCompanyInformationFragment())
        adapter = TabFragmentAdapter(childFragmentManager)
        vp_information.adapter = adapter
        adapter.setNewData(fragmentList)
        //tab关联viewpager
        for (bean in fragmentList) {
            trip_top_menu_tab.addTab(trip_top_menu_tab.newTab().setText(bean.tabName))
        }

        trip_top_menu_tab.setupWithViewPager(vp_information)
        vp_information.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                index = position
                // Each child receives its own toString as the key, so a child can match it against
                // itself.
                for (fragment in fragmentList) {
                    (fragment as? PageChangeListener)?.onPageChanged(
                            fragment.toString(),
                            position
                    )
                }
            }
        })
    }
}

package com.vellarex.ibd.smart.model.custom.bus.modular.order.ticket.style2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.ViewPager
import com.vellarex.ibd.base.model.adapter.TabFragmentAdapter
import com.vellarex.ibd.base.model.base.BaseFragment
import com.vellarex.ibd.base.model.base.PageChangeListener
import com.vellarex.ibd.smart.model.custom.bus.R
import com.vellarex.ibd.smart.model.custom.bus.modular.order.ticket.HistoryTicketFragment
import com.google.android.material.tabs.TabLayout

/**
 * 车票首页: 未使用车票 (样式2) 与历史车票两个页签
 */
class UserTicketHomeFragment : BaseFragment() {

    override fun initRootView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater!!.inflate(R.layout.custom_fragment_user_ticket_home, container, false)
    }

    override fun initChildView() {
        // List order is page order: the unused tickets first, the history second. The history
        // page loads only when it is selected (onPageChanged).
        val fragments = arrayListOf<BaseFragment>()
        fragments.add(TicketStyle2Fragment.newInstance(getString(R.string.custom_unused_tickets)))
        val history = HistoryTicketFragment()
        history.tabName = getString(R.string.custom_history_tickets)
        fragments.add(history)

        val viewPager = requireView().findViewById<ViewPager>(R.id.ticket_home_viewPager)
        val tabLayout = requireView().findViewById<TabLayout>(R.id.ticket_home_top_menu_tab)
        val fragmentAdapter = TabFragmentAdapter(childFragmentManager)
        viewPager.adapter = fragmentAdapter
        fragmentAdapter.setNewData(fragments)
        // The tab titles are the pages' tabName (TabFragmentAdapter.getPageTitle).
        tabLayout.setupWithViewPager(viewPager)
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            // Each listener gets the selected page's toString() (HistoryTicketFragment compares
            // it with its own) and its own index.
            override fun onPageSelected(position: Int) {
                fragments.forEachIndexed { index, item ->
                    if (item is PageChangeListener) {
                        item.onPageChanged(fragments[position].toString(), index)
                    }
                }
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
    }
}

/*
 * Builds a two-page order screen: a ViewPager backed by a TabFragmentAdapter holds
 * IncompleteOrderFragment then CompleteOrderFragment, and a TabLayout is linked to that pager.
 * Whenever a page is selected, each child that implements PageChangeListener is notified with the
 * selected fragment's string form and its own index.
 */
package com.vellarex.ibd.smart.model.custom.bus.modular.order.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewpager.widget.ViewPager
import com.vellarex.ibd.base.model.adapter.TabFragmentAdapter
import com.vellarex.ibd.base.model.base.BaseFragment
import com.vellarex.ibd.base.model.base.PageChangeListener
import com.vellarex.ibd.smart.activeregister.annotation.LoginIntercept
import com.vellarex.ibd.smart.model.custom.bus.R
import com.google.android.material.tabs.TabLayout

@LoginIntercept
class OrderHomeFragment : BaseFragment() {
    /**
     * Inflates without attaching to the container; the `!!` throws if the inflater is null.
     */
    override fun initRootView(
        inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?
    ) = inflater!!.inflate(R.layout.charterted_fragment_order_home, container, false)

    /**
     * Every `view!!` here needs the root view from initRootView to exist already, or it throws.
     */
    override fun initChildView() {
        // List order fixes page order: index 0 is IncompleteOrderFragment and index 1 is
        // CompleteOrderFragment.
        val fragments = arrayListOf<BaseFragment>()
        fragments.add(IncompleteOrderFragment())
        fragments.add(CompleteOrderFragment())
        val fragmentAdapter = TabFragmentAdapter(childFragmentManager)
        // The adapter is attached first, so setNewData fills a pager that already shows it.
        view!!.findViewById<ViewPager>(R.id.order_home_viewPager).adapter = fragmentAdapter
        fragmentAdapter.setNewData(fragments)
        /*设定 TabLayout 选项*/
        fragments.forEach { item ->
            view!!.findViewById<TabLayout>(R.id.order_home_top_menu_tab)
                .addTab(
                    view!!.findViewById<TabLayout>(R.id.order_home_top_menu_tab).newTab()
                        .setText(item.tabName)
                )

        }
        // Linking keeps tab taps and page swipes pointing at the same position.
        view!!.findViewById<TabLayout>(R.id.order_home_top_menu_tab)
            .setupWithViewPager(view!!.findViewById<ViewPager>(R.id.order_home_viewPager))
        view!!.findViewById<ViewPager>(R.id.order_home_viewPager)
            .addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(
                    position: Int, positionOffset: Float, positionOffsetPixels: Int
                ) {
                }

                // Each listener receives its own index, not the selected one. For example,
                // selecting page 1 calls onPageChanged(fragments[1].toString(), 0) on the first
                // child and onPageChanged(fragments[1].toString(), 1) on the second, where each
                // implements PageChangeListener.
                override fun onPageSelected(position: Int) {
                    fragments.forEachIndexed { index, item ->
                        if (item is PageChangeListener) {
                            item.onPageChanged(fragments[position].toString(), index)
                        }
                    }
                }

                override fun onPageScrollStateChanged(state: Int) {

                }

            })
    }

}

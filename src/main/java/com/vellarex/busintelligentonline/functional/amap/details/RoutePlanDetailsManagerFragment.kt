/*
 * Shows the details of several bus route plans: one swipeable page per plan, with a map fragment
 * below that follows whichever page is selected. The plan list and the starting index come from
 * the fragment arguments, and initChildView builds one page per plan in list order. Swiping
 * forwards the page index to the map fragment. EventBus events either call delegate on the drawer
 * view or start a line-info lookup through the presenter, and a successful lookup opens the
 * station screen for that line.
 */
package com.vellarex.busintelligentonline.functional.amap.details

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.ViewPager
import com.amap.api.services.route.BusPath
import com.vellarex.busintelligentonline.functional.amap.lineinfo.LinInfoCallback
import com.vellarex.busintelligentonline.functional.amap.lineinfo.LineInfoPresenter
import com.vellarex.busintelligentonline.functional.forecast.forecast.LineInfoBean
import com.vellarex.busintelligentonline.functional.forecast.line.LineStationFragment
import com.vellarex.busintelligentonline.model.LineStation
import com.vellarex.datong.intelligence.travel.R
import com.vellarex.datong.intelligence.travel.base.ActiveOpenUtils
import com.vellarex.ibd.base.model.adapter.TabFragmentAdapter
import com.vellarex.ibd.base.model.base.BaseFragment
import com.vellarex.ibd.base.model.base.BaseMvpFragment
import java.util.ArrayList
import kotlinx.android.synthetic.main.fragment_route_plan_show.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 路线规划-详情
 */
class RoutePlanDetailsManagerFragment : BaseMvpFragment<LinInfoCallback, LineInfoPresenter>(), LinInfoCallback {

    /**
     * Bus paths read from the "object" argument; initChildView dereferences it with !!, so the
     * argument must hold a list.
     */
    private var data: ArrayList<BusPath>? = null
    /**
     * Index of the plan shown first, read from "type" and defaulting to 0.
     */
    private var position: Int = 0
    /**
     * Pages kept in the same order as data, so page index i always describes data[i].
     */
    private var fragments: ArrayList<BaseFragment>? = null

    private var adapter: TabFragmentAdapter? = null
    /**
     * Set in initChildView; the page listener dereferences it, so initChildView must run before
     * any page change.
     */
    private var planMapFragment: RoutePlanDetailsMapFragment? = null

    override fun initPresenter(): LineInfoPresenter = LineInfoPresenter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered here and unregistered in onDestroy, so both subscribers receive events for
        // the fragment's whole life.
        EventBus.getDefault().register(this)
    }

    override fun initRootView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return LayoutInflater.from(requireContext()).inflate(R.layout.fragment_route_plan_show, null)
    }

    override fun initChildView() {
        arguments!!.also {
            data = it.getParcelableArrayList<BusPath>("object")
            position = it.getInt("type", 0)
        }
        // Each page receives its path, the total count and its own index; with 3 paths the pages
        // get (path0,3,0), (path1,3,1) and (path2,3,2).
        val planNumber = data!!.size
        fragments = ArrayList()
        for (i in 0 until planNumber) {
            fragments!!.add(RoutePlanDetailsFragment.newInstance(data!![i], planNumber, i))
        }
        adapter = TabFragmentAdapter(childFragmentManager)
        adapter!!.setNewData(fragments!!)
        viewpager.adapter = adapter
        // Keeps every plan page alive instead of recreating pages while swiping.
        viewpager.offscreenPageLimit = data!!.size
        // Set after the adapter is attached so the initial index points at an existing page.
        viewpager.currentItem = position

        planMapFragment = RoutePlanDetailsMapFragment()
        // Shares the same bundle, so the map fragment sees the same path list and "type" index as
        // the pager.
        planMapFragment!!.arguments = arguments
        childFragmentManager.beginTransaction().apply {
            replace(com.vellarex.user.R.id.container, planMapFragment!!)
            commit()
        }
    }


    override fun initListener() {
        viewpager.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                // Keeps the map in step with the selected plan by passing the pager index straight
                // through.
                planMapFragment!!.showMap(position)
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
    }

    override fun onFail(p: Any, msg: String) {
        showLongToast(msg)
    }

    override fun onRequestBegin(p: Any) {
    }

    override fun onRequestFinish(p: Any) {
    }

    /**
     * Reached after onStartLineInfo's presenter request succeeds; failures go to onFail as a long
     * toast instead.
     */
    override fun onLineInfoSuccess(lineStation: LineStation) {

        ActiveOpenUtils.startFragment(context!!, LineStationFragment::class.java.name, Bundle().apply {
            putParcelable("object", lineStation)
            putString("title", lineStation.lineName)
        })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onExplandEvent(event: ExplandDetailsEvent) {
        drawer.delegate()
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStartLineInfo(lineInfoBean: LineInfoBean) {
        presenter.getLineInfoFromStationName(lineInfoBean)
    }


    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // Empties the page list after unregistering.
        fragments!!.clear()
    }
}

/*
 * Serves as the route-planning home screen: the user picks a start and an end point, can swap
 * them, and sees a list of past searches. The chosen points live in the shared RoutePlanCache.
 * This screen only reads and renders them, while picking happens in PoiSearchFragment, which is
 * opened with type 0 for the start and 1 for the end. onResume and the EventBus handlers re-render
 * the labels and reload history from PlanLocalDaoUtils. searchRoutePlan checks that both points
 * are present and at least 500 apart. It then saves a history record and opens
 * RoutePlanManagerFragment.
 */
package com.vellarex.busintelligentonline.functional.amap.home

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.amap.api.maps.model.LatLng
import com.vellarex.busintelligentonline.config.LocationConfig
import com.vellarex.busintelligentonline.event.CityChangeEvent
import com.vellarex.busintelligentonline.event.LocationEvent
import com.vellarex.busintelligentonline.functional.amap.dao.PlanLocalDaoUtils
import com.vellarex.busintelligentonline.functional.amap.dao.RoutePlanCache
import com.vellarex.busintelligentonline.functional.amap.plan.RoutePlanManagerFragment
import com.vellarex.busintelligentonline.functional.amap.poi.PoiChoseEvent
import com.vellarex.busintelligentonline.functional.amap.search.PoiSearchFragment
import com.vellarex.busintelligentonline.functional.amap.util.DistanceUtils
import com.vellarex.datong.intelligence.travel.R
import com.vellarex.datong.intelligence.travel.base.ActiveOpenUtils
import com.vellarex.ibd.base.model.base.BaseFragment
import kotlinx.android.synthetic.main.fragment_route_plan.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 路线规划
 */
class RoutePlanFragment : BaseFragment() {


    /**
     * Created in initChildView; searchLocal dereferences it with !!, so history can only load
     * after the views are built.
     */
    private var adapter: RoutePlanHistoryAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with unregister in onDestroy; location, city-change and POI-chosen events arrive
        // on the main thread while registered.
        EventBus.getDefault().register(this)
    }

    override fun initRootView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return LayoutInflater.from(requireContext()).inflate(R.layout.fragment_route_plan, null)
    }

    override fun initChildView() {

        adapter = RoutePlanHistoryAdapter()
        recycler.setHasFixedSize(true)
        recycler.layoutManager = LinearLayoutManager(activity)
        recycler.itemAnimator = DefaultItemAnimator()
        recycler.adapter = adapter
    }


    override fun initListener() {
        fg_change_start_tv.setOnClickListener {
            // The int becomes the "type" argument of the search screen, 0 selecting the start
            // point and 1 the end point.
            startSearchPoint(0, getString(R.string.fragment_route_plan_start))
        }
        fg_change_end_tv.setOnClickListener {
            startSearchPoint(1, getString(R.string.fragment_route_plan_end))
        }
        icon_search.setOnClickListener {
            searchBtn()
        }
        fg_rote_plan_change_iv.setOnClickListener {
            changeBtn()
        }
    }

    override fun onResume() {
        super.onResume()
        // Refreshes both history and labels every time the screen returns, so changes made to
        // RoutePlanCache or stored history elsewhere show up.
        searchLocal()
        showPoiInfo()
    }

    private fun changeBtn() {
        // Swaps start and end in the cache, then re-renders so the labels match the new order.
        RoutePlanCache.exchange()
        showPoiInfo()
    }

    private fun showPoiInfo() {
        if (RoutePlanCache.getStartPoi() != null) {
            RoutePlanCache.getStartPoi().name.also {
                fg_change_start_tv.text = it
                // A start named exactly "我的位置" is drawn in blue with a position icon on its left.
                // Any other name is drawn gray with no icon.
                if (it == "我的位置") {
                    fg_change_start_tv.setTextColor(Color.parseColor("#4088FC"))
                    val drawable = ContextCompat.getDrawable(context!!, R.mipmap.line_icon_position)!!
                    // setCompoundDrawables draws using the drawable's bounds, so they are set to
                    // its intrinsic size first.
                    drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
                    fg_change_start_tv.compoundDrawablePadding = 8
                    fg_change_start_tv.setCompoundDrawables(drawable, null, null, null)
                } else {
                    fg_change_start_tv.setTextColor(Color.parseColor("#999999"))
                    // Removes the icon and padding that an earlier "我的位置" render may have left
                    // behind.
                    fg_change_start_tv.setCompoundDrawables(null, null, null, null)
                    fg_change_start_tv.compoundDrawablePadding = 0
                }
            }

        } else {
            // With no start chosen the label is cleared.
            fg_change_start_tv.text = null
        }
        if (RoutePlanCache.getEndPoi() != null) {
            RoutePlanCache.getEndPoi().name.also {
                fg_change_end_tv.text = it
            }

        } else {
            fg_change_end_tv.text = null
        }
    }

    private fun searchBtn() {

        // Checks the start before the end and stops at the first missing one, with a toast naming
        // it.
        if (RoutePlanCache.getStartPoi() == null) {
            showLongToast("请选择出发地点")
            return
        }
        if (RoutePlanCache.getEndPoi() == null) {
            showLongToast("请选择目的地点")
            return
        }
        searchRoutePlan()
    }

    private fun startSearchPoint(model: Int, title: String) {

        ActiveOpenUtils.startFragment(context!!, PoiSearchFragment::class.java.name, Bundle().apply {
            putInt("type", model)
            putString("title", title)
        })
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCurrentLocationPoiEvent(event: LocationEvent) {
        showPoiInfo()
        searchLocal()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCityChange(event: CityChangeEvent) {
        // A city change wipes both chosen points before the labels and history are refreshed.
        RoutePlanCache.clear()
        showPoiInfo()
        searchLocal()
    }

    private fun searchLocal() {

        // A null history result leaves the adapter's current list untouched.
        PlanLocalDaoUtils.getHistory()?.also { adapter!!.setNewData(it) }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPoiChoseEvent(event: PoiChoseEvent) {
        // Unlike searchBtn, this path shows no toast for a missing point, because searchRoutePlan
        // returns silently when either is absent.
        searchRoutePlan()
    }


    private fun searchRoutePlan() {

        // Guard for the event-driven path, so a single chosen point does not start a search.
        if (RoutePlanCache.getStartPoi() == null || RoutePlanCache.getEndPoi() == null) {
            return
        }
        val distance = DistanceUtils.getDistance(LatLng(RoutePlanCache.getStartPoi().lat, RoutePlanCache.getStartPoi().lng),
                LatLng(RoutePlanCache.getEndPoi().lat, RoutePlanCache.getEndPoi().lng))
        // Distance comes from DistanceUtils. A value such as 320 shows the toast and saves
        // nothing, while 500 or more continues.
        if (distance < 500) {
            showLongToast("您选择的距离太近啦，请选择更远的目的地后再试")
            return
        }
        // History is saved before navigating, tagged with the current city code and the string
        // form of both points.
        val record = RoutePlanLocalBean()
        record.cityCode = LocationConfig.getCityCode()
        record.startPoi = RoutePlanCache.getStartPoi().toString()
        record.endPoi = RoutePlanCache.getEndPoi().toString()
        PlanLocalDaoUtils.saveHistory(record)
        ActiveOpenUtils.startFragment(context!!, RoutePlanManagerFragment::class.java.name, Bundle().apply {
            // Title is "start name - end name", built from the cache at the moment of navigation.
            putString("title", RoutePlanCache.getStartPoi().name + " - " + RoutePlanCache.getEndPoi().name)

        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters after the base teardown so no further events reach this fragment.
        EventBus.getDefault().unregister(this)
    }
}

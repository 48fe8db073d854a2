package com.vellarex.busintelligentonline.functional.amap.home

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.vellarex.busintelligentonline.functional.amap.dao.PlanLocalDaoUtils
import com.vellarex.busintelligentonline.functional.amap.dao.RoutePlanCache
import com.vellarex.busintelligentonline.functional.amap.plan.RoutePlanManagerFragment
import com.vellarex.busintelligentonline.functional.amap.poi.PoiInfo
import com.vellarex.busintelligentonline.functional.openIn
import com.vellarex.busintelligentonline.functional.page
import com.vellarex.busintelligentonline.functional.startNext
import com.vellarex.datong.intelligence.travel.R
import com.vellarex.datong.intelligence.travel.activity.ManagerActivity
import com.vellarex.testing.ServerTest
import com.vellarex.testing.settleUntil
import com.vellarex.user.tap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RoutePlanFragmentTest : ServerTest() {
    private fun poi(name: String, lat: Double, lng: Double) = PoiInfo().apply { this.name = name; this.lat = lat; this.lng = lng }

    @Test
    fun plansTheBusTripBetweenTheChosenPlaces() {
        RoutePlanCache.setStartPoi(poi("大同站", 40.132402, 113.296205))
        RoutePlanCache.setEndPoi(poi("山西大同大学", 40.0603, 113.3224))
        val planner = openIn(ManagerActivity::class.java, RoutePlanFragment::class.java.name).get()
        assertEquals("大同站", planner.page.findViewById<TextView>(R.id.fg_change_start_tv).text.toString())

        tap(planner.page.findViewById(R.id.icon_search))
        val plans = startNext()!!.get() as ManagerActivity
        assertTrue(plans.supportFragmentManager.fragments.any { it is RoutePlanManagerFragment })
        assertEquals("大同站 - 山西大同大学", plans.intent.getStringExtra("title"))
        // the trip is kept in the history
        assertEquals(1, PlanLocalDaoUtils.getHistory()!!.size)

        // the first page (较快捷) lists the stand-in's bus plan: line 1 (the name before "路")
        val list = plans.findViewById<RecyclerView>(R.id.fg_route_plan_result_rv)
        assertTrue(settleUntil { list.adapter!!.itemCount > 0 })
        // the pager gives its pages no height under Robolectric: lay the list out as a screen would
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 320, 600)
        val title = list.getChildAt(0).findViewById<TextView>(R.id.item_route_plan_title_tv).text.toString()
        assertEquals("1", title)
    }
}

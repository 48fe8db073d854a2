package com.vellarex.busintelligentonline.functional.amap.home

import android.os.SystemClock
import android.view.MotionEvent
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
import com.vellarex.busintelligentonline.view.DrawerLayout
import com.vellarex.datong.intelligence.travel.R
import com.vellarex.datong.intelligence.travel.activity.ManagerActivity
import com.vellarex.testing.ServerTest
import com.vellarex.testing.field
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

    private fun openPlans(): ManagerActivity {
        RoutePlanCache.setStartPoi(poi("大同站", 40.132402, 113.296205))
        RoutePlanCache.setEndPoi(poi("山西大同大学", 40.0603, 113.3224))
        val planner = openIn(ManagerActivity::class.java, RoutePlanFragment::class.java.name).get()
        assertEquals("大同站", planner.page.findViewById<TextView>(R.id.fg_change_start_tv).text.toString())

        tap(planner.page.findViewById(R.id.icon_search))
        return startNext()!!.get() as ManagerActivity
    }

    /** The first page's list of plans once it has some. */
    private fun ManagerActivity.planList(): RecyclerView {
        val list = findViewById<RecyclerView>(R.id.fg_route_plan_result_rv)
        assertTrue(settleUntil { list.adapter!!.itemCount > 0 })
        // the pager gives its pages no height under Robolectric: lay the list out as a screen would
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 320, 600)
        return list
    }

    @Test
    fun plansTheBusTripBetweenTheChosenPlaces() {
        val plans = openPlans()
        assertTrue(plans.supportFragmentManager.fragments.any { it is RoutePlanManagerFragment })
        assertEquals("大同站 - 山西大同大学", plans.intent.getStringExtra("title"))
        // the trip is kept in the history
        assertEquals(1, PlanLocalDaoUtils.getHistory()!!.size)

        // the first page (较快捷) lists the stand-in's bus plan: line 1 (the name before "路")
        val list = plans.planList()
        val title = list.getChildAt(0).findViewById<TextView>(R.id.item_route_plan_title_tv).text.toString()
        assertEquals("1", title)
    }

    /** The details page: the plans' panel lies closed below the map and is dragged by its strip. */
    @Test
    fun theDetailsPanelStaysClosedOnLayoutAndEachDragStartsWhereTheFingerIs() {
        val list = openPlans().planList()
        tap(list.getChildAt(0).findViewById(R.id.click))
        val drawer = startNext()!!.get().findViewById<DrawerLayout>(R.id.drawer)
        val panel = drawer.getChildAt(1)
        val closed = drawer.field<Int>("drawerPosition")
        val height = closed + drawer.field<Int>("headerHeight")
        // later layouts, as when a page's content changes
        repeat(2) { drawer.requestLayout(); settleUntil(300) }
        assertEquals("a layout leaves the closed panel closed", closed, panel.top)

        fun at(y: Double) = (height * y).toFloat()
        fun drag(vararg ys: Double) {
            val time = SystemClock.uptimeMillis()
            ys.forEachIndexed { i, y ->
                val action = if (i == 0) MotionEvent.ACTION_DOWN else MotionEvent.ACTION_MOVE
                drawer.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 20, action, 100f, at(y), 0))
            }
        }
        // up and back down past the closed place: the panel closes again on release
        drag(0.85, 0.83, 0.8, 0.7, 0.98)
        drawer.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100f, at(0.98), 0))
        settleUntil(500)
        assertEquals(closed, panel.top)
        // a new drag moves the panel by the finger's own moves, not from the last drag's end
        drag(0.85, 0.87, 0.9, 0.8)
        assertEquals(closed - (at(0.9) - at(0.8)).toInt(), panel.top)
    }
}

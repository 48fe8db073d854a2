/*
 * Follows a transfer plan from the plan list to its step-by-step pager and on to its map page.
 * Each page is hosted by EasyMainActivity with the fragment named in "className". The plan list
 * opens with the start and end places as JSON PoiInfo extras. A row tap starts the details page
 * with the row index as "model", and the details page's map menu item starts the map page. Each
 * intent is taken from the application's shadow and opened by hand, because Robolectric records
 * activity starts without launching them.
 */
package com.vellarex.busintelligentonline.functional.forecast.transfer.details

import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.amap.api.maps.MapView
import com.vellarex.busintelligentonline.functional.forecast.transfer.details.view.ItemRoutePlanDetailsBus
import com.vellarex.busintelligentonline.functional.forecast.transfer.details.view.ItemRoutePlanDetailsFoot
import com.vellarex.busintelligentonline.functional.forecast.transfer.details.view.ItemRoutePlanDetailsHead
import com.vellarex.busintelligentonline.functional.forecast.transfer.plan.PlanManagerFragment
import com.vellarex.datong.intelligence.travel.R
import com.vellarex.datong.intelligence.travel.base.MyApp
import com.vellarex.ibd.base.model.bean.realtimebus.PoiInfo
import com.vellarex.ibd.base.model.easy.EasyMainActivity
import com.vellarex.testing.ServerTest
import com.vellarex.testing.settleUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DetailsManagerFragmentTest : ServerTest() {
    /**
     * Read on each use, so it always gives the application of the running test.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    private fun open(intent: Intent): EasyMainActivity {
        val page = Robolectric.buildActivity(EasyMainActivity::class.java, intent).setup().get()
        // Idling after setup runs posted work, such as the first load callbacks, before the caller
        // looks at any views.
        shadowOf(Looper.getMainLooper()).idle()
        return page
    }

    /** A tap on the row, as the plan list reads taps (a touch listener on the list). */
    private fun tapRow(list: RecyclerView, position: Int) {
        // The same 310 ms pause comes before the menu click below, so keep both when adding taps.
        Thread.sleep(310)
        val row = list.findViewHolderForAdapterPosition(position)!!.itemView
        // row.left and row.top are relative to the list, which is the coordinate space of the
        // list's touch events, so x and y land on the row's centre.
        val x = row.left + row.width / 2f
        val y = row.top + row.height / 2f
        val down = SystemClock.uptimeMillis()
        // Both events share the same down time and the up comes 50 ms after it, a short press.
        // They go to the list itself so that its touch listener sees them.
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0))
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0))
    }

    /**
     * Searches the view tree depth first and returns the first MapView found, or null if there is
     * none.
     */
    private fun mapViewIn(view: android.view.View): MapView? = when (view) {
        is MapView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { mapViewIn(view.getChildAt(it)) }
        else -> null
    }

    @Test
    fun showsThePlanStepByStepAndOnTheMap() {
        val plans = open(Intent(app, EasyMainActivity::class.java)
            .putExtra("className", PlanManagerFragment::class.java.name)
            .putExtra("start", MyApp.getGson().toJson(PoiInfo("华严寺", "", 40.10145, 113.28662)))
            .putExtra("end", MyApp.getGson().toJson(PoiInfo("山西大同大学", "", 40.0603, 113.3224))))
        val list = plans.findViewById<RecyclerView>(R.id.recyclerView)
        // Waits until the first row is laid out, because tapRow needs its view holder.
        assertTrue(settleUntil { list.findViewHolderForAdapterPosition(0) != null })
        tapRow(list, 0)
        val detailsIntent = shadowOf(app).nextStartedActivity
        assertEquals(DetailsManagerFragment::class.java.name, detailsIntent.getStringExtra("className"))
        // model carries the tapped position, which is 0 here.
        assertEquals(0, detailsIntent.getIntExtra("model", -1))

        val details = open(detailsIntent)
        val pager = details.findViewById<ViewPager>(R.id.viewPager)
        // The pager has one page for each plan in the list.
        assertEquals(list.adapter!!.itemCount, pager.adapter!!.count)
        val steps = pager.getChildAt(0).findViewById<LinearLayout>(R.id.details_ll)
        val views = (0 until steps.childCount).map { steps.getChildAt(it) }
        // The first plan's steps, in order, are one head, one bus ride and one foot section.
        assertEquals(listOf(ItemRoutePlanDetailsHead::class.java, ItemRoutePlanDetailsBus::class.java, ItemRoutePlanDetailsFoot::class.java),
            views.map { it.javaClass })
        val bus = views[1]
        // For this trip the ride boards at 鼓楼 and gets off at 大同大学.
        assertEquals("鼓楼", bus.findViewById<TextView>(R.id.item_route_plan_details_bus_start_tv).text.toString())
        assertEquals("大同大学", bus.findViewById<TextView>(R.id.item_route_plan_details_bus_end_tv).text.toString())

        Thread.sleep(310)
        // clickMenuItem returns false if the item is missing or not handled, which fails the test.
        assertTrue(shadowOf(details).clickMenuItem(R.id.menu_action_details_map))
        val mapIntent = shadowOf(app).nextStartedActivity
        assertEquals(DetailsMapFragment::class.java.name, mapIntent.getStringExtra("className"))
        val map = open(mapIntent)
        // The page closes when it gets no plan; the overlay is drawn on its AMap map.
        assertTrue(mapViewIn(map.findViewById(com.vellarex.ibd.base.model.R.id.easy_container)) != null)
        // Checked after the map search, so a page that closed itself fails here.
        assertTrue(!map.isFinishing)
    }
}

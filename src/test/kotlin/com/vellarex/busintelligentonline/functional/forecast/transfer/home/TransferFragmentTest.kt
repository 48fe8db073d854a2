/*
 * Exercises the transfer tab of MainActivity: choosing the start and end by search or by a posted
 * SearchPoiEvent, the distance check, swapping the places, and the trip history file. The class
 * starts the server on port 18080 itself instead of extending ServerTest. Every activity is opened
 * through open, which records its controller so that close can destroy them all. Once both places
 * are set, the tab starts the plan page, and its intent is read from the application's shadow.
 * Events use posMode 0 for the start and 1 for the end, as the swap test shows.
 */
package com.vellarex.busintelligentonline.functional.forecast.transfer.home

import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.vellarex.busintelligentonline.functional.forecast.transfer.plan.PlanManagerFragment
import com.vellarex.busintelligentonline.utli.getFileContent
import com.vellarex.busintelligentonline.functional.forecast.transfer.dao.TransferDao
import com.vellarex.datong.intelligence.travel.R
import com.vellarex.datong.intelligence.travel.modular.MainActivity
import com.vellarex.ibd.base.model.bean.realtimebus.PoiInfo
import com.vellarex.ibd.base.model.easy.EasyMainActivity
import com.vellarex.ibd.base.model.poi.PoiSearchFragment
import com.vellarex.ibd.base.model.poi.event.SearchPoiEvent
import com.vellarex.stub.server.StubServer
import com.vellarex.testing.settleUntil
import com.vellarex.user.tap
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import com.vellarex.ibd.base.model.R as BaseR

@RunWith(RobolectricTestRunner::class)
class TransferFragmentTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun server() {
            // Started once for the whole class, before any activity asks for data.
            StubServer.start(18080)
        }

        /**
         * These two places are about 5.5 km apart, far enough for a plan to be offered.
         */
        val HUAYAN_TEMPLE = PoiInfo("华严寺", "", 40.10145, 113.28662)
        val DATONG_UNIVERSITY = PoiInfo("山西大同大学", "", 40.0603, 113.3224)
    }

    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * The controllers of every activity opened in a test, in the order they were opened.
     */
    private val opened = mutableListOf<ActivityController<*>>()

    /** The pages stay subscribed to EventBus until destroyed, and EventBus outlives the test. */
    @After
    fun close() {
        // Destroyed newest first, so pages opened on top go before the tab underneath them.
        opened.reversed().forEach { it.pause().stop().destroy() }
    }

    private fun <T : android.app.Activity> open(type: Class<T>, intent: Intent?): T =
        Robolectric.buildActivity(type, intent).also { opened.add(it) }.setup().get()

    private fun transferTab(): View {
        val main = open(MainActivity::class.java, null)
        // Selecting this bottom item switches to the transfer page. Idling lets the fragment
        // transaction run before the fragment is looked up.
        main.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = R.id.navigation_lead
        shadowOf(Looper.getMainLooper()).idle()
        return main.supportFragmentManager.fragments.first { it is TransferFragment }.requireView()
    }

    private fun pick(poiInfo: PoiInfo, posMode: Int) {
        // The same 310 ms pause used before the other taps in these tests.
        Thread.sleep(310)
        // Delivered to the tab as if the place had been picked on the search page; 0 sets the
        // start and 1 sets the end.
        EventBus.getDefault().post(SearchPoiEvent(posMode, poiInfo))
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** Opens the search page from the field, searches the keyword and picks the first place found. */
    private fun pickBySearch(field: View, keyword: String): String {
        tap(field)
        // Tapping the field starts the search page, and its intent is taken here and opened by
        // hand.
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(PoiSearchFragment::class.java.name, intent.getStringExtra("className"))
        val page = open(EasyMainActivity::class.java, intent)
        page.findViewById<EditText>(BaseR.id.poi_search_edt).setText(keyword)
        val list = page.findViewById<RecyclerView>(BaseR.id.poi_search_recycler)
        assertTrue(settleUntil {
            // Waits until the first result's name contains the keyword, so the pick never takes a
            // stale result list.
            list.findViewHolderForAdapterPosition(0)?.itemView?.text(BaseR.id.poi_item_name_tv)?.contains(keyword) == true
        })
        val first = list.findViewHolderForAdapterPosition(0)!!.itemView
        val name = first.text(BaseR.id.poi_item_name_tv)
        tap(first)
        // Picking a place closes the search page.
        assertTrue(page.isFinishing)
        return name
    }

    @Test
    fun choosesBothPlacesBySearchAndOpensTheirBusPlans() {
        val page = transferTab()
        // Before any place is picked, the start field shows the current-location label.
        assertEquals("我的位置", page.text(R.id.tv_line_search_start_location))
        val origin = pickBySearch(page.findViewById(R.id.tv_line_search_start_location), "华严寺")
        assertEquals(origin, page.text(R.id.tv_line_search_start_location))
        val destination = pickBySearch(page.findViewById(R.id.tv_line_search_end_location), "大同大学")
        assertEquals(destination, page.text(R.id.tv_line_search_end_location))

        // Setting the end while a start is in place starts the plan page at once, with both places
        // carried as JSON in "start" and "end".
        val plans = shadowOf(app).nextStartedActivity
        assertEquals(PlanManagerFragment::class.java.name, plans.getStringExtra("className"))
        assertTrue(plans.getStringExtra("start")!!.contains(origin))
        assertTrue(plans.getStringExtra("end")!!.contains(destination))
    }

    @Test
    fun refusesATripUnder300Metres() {
        val page = transferTab()
        // Drops the starts recorded while the tab opened, so the null check below sees only what
        // the picks start.
        shadowOf(app).clearNextStartedActivities()
        pick(PoiInfo("红旗广场", "", 40.0926, 113.3033), 0)
        // These two places are about 285 m apart, below the 300 m in the test name, so no plan
        // page opens.
        pick(PoiInfo("华林新天地", "", 40.0912, 113.3061), 1)
        assertEquals("查询距离太近，建议步行或请重新选择目的地", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(app).nextStartedActivity)
        // The end place stays set even though the trip is refused.
        assertEquals("华林新天地", page.text(R.id.tv_line_search_end_location))
    }

    @Test
    fun swapsTheTwoPlaces() {
        val page = transferTab()
        pick(HUAYAN_TEMPLE, 0)
        pick(DATONG_UNIVERSITY, 1)
        // The picks have already started a plan page; clearing it leaves only the start made by
        // the search button.
        shadowOf(app).clearNextStartedActivities()

        tap(page.findViewById(R.id.fab_search_swap_location))
        assertEquals("山西大同大学", page.text(R.id.tv_line_search_start_location))
        assertEquals("华严寺", page.text(R.id.tv_line_search_end_location))
        // The button starts a plan with the swapped places.
        tap(page.findViewById(R.id.btn_line_search))
        val plans = shadowOf(app).nextStartedActivity
        assertTrue(plans.getStringExtra("start")!!.contains("山西大同大学"))
        assertTrue(plans.getStringExtra("end")!!.contains("华严寺"))
    }

    @Test
    fun keepsTheTripHistoryInAFileUntilCleared() {
        transferTab()
        pick(HUAYAN_TEMPLE, 0)
        pick(DATONG_UNIVERSITY, 1)
        // The plans page saves the trip.
        open(EasyMainActivity::class.java, shadowOf(app).nextStartedActivity)
        // The history's path is fixed once per process (here: per test JVM).
        val file = TransferDao::class.java.getDeclaredField("path").apply { isAccessible = true }.get(null) as String
        // The path is read through reflection from a static field. Each saved trip must show up as
        // a line that holds both quoted place names.
        assertTrue(getFileContent(file).lines().any { it.contains("\"华严寺\"") && it.contains("\"山西大同大学\"") })

        // A second MainActivity is opened in the same process, so the new tab shows the saved
        // history.
        val back = transferTab()
        val rows = back.findViewById<RecyclerView>(R.id.transfer_recyclerView)
        assertTrue(settleUntil { rows.findViewHolderForAdapterPosition(0) != null })
        // Only rows with a bound view holder are read, and the start entries in the history carry
        // the "（起点）" suffix.
        val starts = (0 until rows.adapter!!.itemCount).mapNotNull { rows.findViewHolderForAdapterPosition(it)?.itemView?.text(R.id.start_poi_txt) }
        assertTrue(starts.toString(), "华严寺（起点）" in starts)

        tap(back.findViewById(R.id.iv_clean))
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Idling lets the clear confirmed in the dialog finish before the list, the clean bar and
        // the file are checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, rows.adapter!!.itemCount)
        assertEquals(View.GONE, back.findViewById<View>(R.id.rl_clean).visibility)
        // After clearing, the file's content must be blank.
        assertTrue(getFileContent(file).isBlank())
    }
}

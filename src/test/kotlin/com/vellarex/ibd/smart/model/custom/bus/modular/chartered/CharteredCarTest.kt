/*
 * Walks through the chartered car flow as a logged-in user. The chartered home opens step one,
 * where two places, a car type, one way and tomorrow 09:00 are chosen. Next requests a budget and
 * opens StepTwoFragment, where the organisation, passenger count, contact and agreement are filled
 * in and the order is committed. The test then checks that a new order is on the stub server in
 * state "0" and that its real cost matches the budget shown in step two.
 */
package com.vellarex.ibd.smart.model.custom.bus.modular.chartered

import android.app.Activity
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.widget.CheckBox
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.vellarex.ibd.smart.model.custom.bus.R
import com.vellarex.ibd.smart.model.custom.bus.cache.CarCache
import com.vellarex.ibd.smart.model.custom.bus.modular.customized.orders
import com.vellarex.ibd.smart.model.custom.bus.modular.customized.pick
import com.vellarex.stub.server.StubServer
import com.vellarex.testing.ServerTest
import com.vellarex.testing.settleUntil
import com.vellarex.user.findText
import com.vellarex.user.logIn
import com.vellarex.user.nextIntent
import com.vellarex.user.nextPage
import com.vellarex.user.openPage
import com.vellarex.user.tap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class CharteredCarTest : ServerTest() {
    /** A place from PoiSearchFragment (pois.json), as the user types and taps it. */
    private fun place(step: Activity, id: Int, key: String) {
        tap(step.findViewById(id))
        val search = nextPage()!!
        search.findViewById<EditText>(R.id.poi_search_edt).setText(key)
        assertTrue(settleUntil { search.window.decorView.findText(key) != null })
        tap(search.findViewById<RecyclerView>(R.id.poi_search_recycler).getChildAt(0))
        assertTrue(step.findViewById<TextView>(id).text.isNotEmpty())
    }

    /** Step one (car type, places, tomorrow 09:00, one way) → budget → step two → a chartered order awaiting review. */
    @Test
    fun charterIsPricedAndOrdered() {
        logIn()
        val home = openPage(CharteredHomeFragment::class.java.name)
        tap(home.findViewById(R.id.chartered_car_btn))
        val one = nextPage()!!
        // Three car types must be cached before the car type picker is opened.
        assertTrue(settleUntil { CarCache.getCarCache().size == 3 })
        place(one, R.id.start_station_tv, "大同站")
        place(one, R.id.end_station_tv, "文瀛湖公园")
        // pick(1) takes the entry at index 1 of the picker that just opened.
        tap(one.findViewById(R.id.car_type_tv)); pick(1)
        tap(one.findViewById<RadioButton>(R.id.no_rb))
        tap(one.findViewById(R.id.time_start_tv))
        // Tomorrow by the device calendar; Calendar.MONTH is zero-based, which is the form
        // updateDate takes.
        val day = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, 1) }
        tap((ShadowDialog.getLatestDialog() as DatePickerDialog).apply { updateDate(day[Calendar.YEAR], day[Calendar.MONTH], day[Calendar.DAY_OF_MONTH]) }
            .getButton(DialogInterface.BUTTON_POSITIVE))
        tap((ShadowDialog.getLatestDialog() as TimePickerDialog).apply { updateTime(9, 0) }.getButton(DialogInterface.BUTTON_POSITIVE))
        tap(one.findViewById(R.id.next_btn))
        // Next starts step two only once the budget answer is in, so the test waits for a started
        // activity.
        assertTrue(settleUntil { shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null })
        val two = nextPage()!!
        assertEquals(StepTwoFragment::class.java.name, two.intent.getStringExtra("className"))
        val money = two.findViewById<TextView>(R.id.money_tv).text.toString()
        assertNotEquals("0元", money)   // the budget is requested
        pick(0)                          // the organisation: 个人
        tap(two.findViewById(R.id.agreement_tv))
        // The agreement link opens a page whose url ends in custom/page/CCA.
        assertTrue(settleUntil { nextIntent()?.getStringExtra("url")?.endsWith("custom/page/CCA") == true })
        two.findViewById<EditText>(R.id.num_edt).setText("30")
        two.findViewById<EditText>(R.id.customer_name_edt).setText("王先生")
        two.findViewById<EditText>(R.id.telephone_title_edt_1).setText("13900001111")
        two.findViewById<CheckBox>(R.id.agreement_cb).isChecked = true
        // The count is taken before commit, so the wait needs a new order; orders that already
        // exist can't satisfy it.
        val before = orders().size
        tap(two.findViewById(R.id.commit_btn))
        assertTrue(settleUntil { orders().size > before })
        // first() is taken to be the order just made.
        val order = orders().first()
        assertEquals("0", StubServer.start(18080).orders.state(order))
        // The shown budget is realCost formatted to two decimals with 元, so 1234.5 shows as
        // 1234.50元.
        assertEquals(money, String.format("%.2f元", order.realCost))
    }
}

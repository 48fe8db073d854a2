/*
 * Drives the custom bus page as a logged-in user. Each test opens the BusCustomFragment list in
 * ManagerActivity, follows the activity it starts to the sponsor or apply form, and fills that
 * form through time picker dialogs and the phone field. It then checks the row's button text, both
 * on the same list and on a freshly opened list. The fresh list shows that the server kept the
 * change. Rows are read as the RecyclerView's laid-out children, so an index only works while that
 * row is on screen.
 */
package com.vellarex.busintelligentonline.functional.custom.home

import android.app.TimePickerDialog
import android.content.DialogInterface
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.vellarex.busintelligentonline.functional.openIn
import com.vellarex.busintelligentonline.functional.page
import com.vellarex.busintelligentonline.functional.startNext
import com.vellarex.datong.intelligence.travel.R
import com.vellarex.datong.intelligence.travel.activity.ManagerActivity
import com.vellarex.testing.ServerTest
import com.vellarex.testing.settleUntil
import com.vellarex.user.registerAndLogIn
import com.vellarex.user.tap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class BusCustomFragmentTest : ServerTest() {
    private fun openList(): ManagerActivity =
        openIn(ManagerActivity::class.java, BusCustomFragment::class.java.name, Bundle().apply { putString("title", "定制公交") }).get()

    /**
     * The list is looked up on each call, so the helper also works on a freshly opened page.
     */
    private fun rows(list: ManagerActivity) = list.page.findViewById<RecyclerView>(R.id.fg_bus_custom_recyclerView)

    private fun row(list: ManagerActivity, i: Int) = rows(list).getChildAt(i)

    /**
     * The tap opens a TimePickerDialog; the latest dialog is that one, it is set to the given hour
     * with minute 0, and its positive button confirms.
     */
    private fun pickTime(field: TextView, hour: Int) {
        tap(field)
        val picker = ShadowDialog.getLatestDialog() as TimePickerDialog
        picker.updateTime(hour, 0)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    }

    /** Fills the sponsor or apply form's two times and phone and submits it. */
    private fun submit(form: android.view.View, go: Int, back: Int, phone: Int, ok: Int) {
        pickTime(form.findViewById(go), 8)
        pickTime(form.findViewById(back), 18)
        form.findViewById<EditText>(phone).setText("13912345678")
        tap(form.findViewById(ok))
    }

    @Test
    fun sponsoredLineIsListedBookedAndCancels() {
        registerAndLogIn()
        val list = openList()
        // the recruitment line of custom.json, from 北都街 (1019) to 大同大学 (1009)
        assertTrue(settleUntil { rows(list).childCount >= 1 })
        // The adapter count, not the laid-out child count, gives the number of lines before
        // sponsoring.
        val before = rows(list).adapter!!.itemCount

        // The toolbar's right title opens the sponsor form; !! fails if the toolbar has none.
        tap(list.toolbar.toolbarRightTitle!!)
        val sponsor = startNext()!!.get()
        sponsor.page.findViewById<EditText>(R.id.fg_sponsor_start_edt).setText("御河东小区")
        sponsor.page.findViewById<EditText>(R.id.fg_sponsor_end_edt).setText("开发区")
        submit(sponsor.page, R.id.fg_sponsor_time_edt, R.id.back_time_edt, R.id.fg_sponsor_phone_edt, R.id.fg_sponsor_ok_btn)
        // A successful submit finishes the form's activity, which brings the list back.
        assertTrue(settleUntil { sponsor.isFinishing })

        // the list refreshes: the new line on top, booked by its sponsor
        assertTrue(settleUntil { rows(list).adapter!!.itemCount == before + 1 })
        // The extra settle lets the rows bind after the count changes, before child 0 is read.
        settleUntil(300)
        assertEquals("御河东小区 → 开发区", row(list, 0).findViewById<TextView>(R.id.item_bus_customer_title).text.toString())
        val button = row(list, 0).findViewById<Button>(R.id.item_bus_customer_btn)
        assertEquals("已申请", button.text.toString())

        tap(button)
        // The button shows a popup; popup_commit confirms the cancel.
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        tap(popup.contentView.findViewById(R.id.popup_commit))
        // There is no condition to wait on here, so a fixed settle lets the cancel complete.
        settleUntil(1000)
        assertEquals("申请", row(list, 0).findViewById<Button>(R.id.item_bus_customer_btn).text.toString())
        // the server kept the cancel: a fresh list shows the line open to apply
        val again = openList()
        // childCount equals the line count only while every row fits on screen.
        assertTrue(settleUntil { rows(again).childCount == before + 1 })
        assertEquals("申请", row(again, 0).findViewById<Button>(R.id.item_bus_customer_btn).text.toString())
    }

    @Test
    fun joiningALineBooksIt() {
        registerAndLogIn()
        val list = openList()
        assertTrue(settleUntil { rows(list).childCount >= 1 })
        // The last laid-out row is the recruitment line from 北都街 to 大同大学.
        val last = rows(list).childCount - 1
        assertEquals("北都街 → 大同大学", row(list, last).findViewById<TextView>(R.id.item_bus_customer_title).text.toString())
        // Tapping the row's button starts the apply form's activity.
        tap(row(list, last).findViewById(R.id.item_bus_customer_btn))

        val apply = startNext()!!.get()
        assertEquals("申请加入", apply.page.findViewById<TextView>(R.id.fg_custom_apply_title_tv).text.toString())
        submit(apply.page, R.id.fg_custom_apply_time_edt, R.id.back_time_edt, R.id.fg_custom_apply_phone_edt, R.id.fg_custom_apply_ok_btn)
        assertTrue(settleUntil { apply.isFinishing })
        settleUntil(300)
        // The list updates the same row's button without being reopened.
        assertEquals("已申请", row(list, last).findViewById<Button>(R.id.item_bus_customer_btn).text.toString())

        val again = openList()
        // A fresh list lays out the same number of rows, so last still indexes the joined line.
        assertTrue(settleUntil { rows(again).childCount == last + 1 })
        assertEquals("已申请", row(again, last).findViewById<Button>(R.id.item_bus_customer_btn).text.toString())
    }
}

/*
 * Tests adding, editing and deleting a passenger for a logged-in user, and the checks that refuse
 * a missing name, a missing ID number or one the server rejects. Pages open through openPage or
 * through a tap followed by nextPage. Each server round trip is awaited with settleUntil, either
 * on a toast or on the page finishing.
 */
package com.vellarex.user.passenger

import android.os.Bundle
import android.view.View
import android.widget.Button
import com.vellarex.ibd.base.model.easy.EasyMainActivity
import com.vellarex.ibd.base.model.weidget.CanClearEditTextView
import com.vellarex.testing.ServerTest
import com.vellarex.testing.settleUntil
import com.vellarex.user.R
import com.vellarex.user.findText
import com.vellarex.user.logIn
import com.vellarex.user.nextPage
import com.vellarex.user.openPage
import com.vellarex.user.tap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class PassengerTest : ServerTest() {
    private fun EasyMainActivity.field(id: Int) = findViewById<CanClearEditTextView>(id)

    /**
     * Opens the passenger list with status 1 and waits until the text 大同市民 is in its view tree
     * before any row is searched.
     */
    private fun passengerList(): EasyMainActivity {
        val list = openPage(PassengerFragment::class.java.name, Bundle().apply { putInt("status", 1) })
        settleUntil { list.window.decorView.findText("大同市民") != null }
        return list
    }

    /** The edit page of the passenger row showing name, from the list. */
    private fun editPage(name: String): EasyMainActivity {
        // Finds the row by its visible name and climbs up through its parents to the enclosing
        // ItemPassengerView, so that the edit icon of that row is the one tapped; a name that is
        // not shown throws at !!.
        val list = passengerList()
        var row: View = list.window.decorView.findText(name)!!
        while (row !is ItemPassengerView) row = row.parent as View
        tap(row.findViewById(R.id.iv_edit))
        return nextPage() as EasyMainActivity
    }

    @Test
    fun addsEditsAndDeletesAPassenger() {
        logIn()
        tap(passengerList().findViewById<Button>(R.id.btn_add_new_passenger))
        val add = nextPage() as EasyMainActivity
        // The add page hides the delete button, while an edit page opened from a row offers it.
        assertEquals(View.GONE, add.findViewById<Button>(R.id.btn_delete).visibility)
        add.field(R.id.cdt_user_name).setContentText("王小明")
        add.field(R.id.cdt_user_id_card).setContentText("140202198808081239")
        add.field(R.id.cdt_user_phone).setContentText("13912345678")
        tap(add.findViewById(R.id.btn_submit))
        assertTrue(settleUntil { add.isFinishing })
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast())

        // edit: ModifyPassengerInfoEvent, handled by UserApplication through UpdatePassengerPresenter
        val edit = editPage("王小明")
        // The edit page is filled from the saved passenger, so the phone typed when adding shows
        // here.
        assertEquals("13912345678", edit.field(R.id.cdt_user_phone).getContentText())
        edit.field(R.id.cdt_user_phone).setContentText("13987654321")
        tap(edit.findViewById(R.id.btn_submit))
        assertTrue(settleUntil { edit.isFinishing })
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast())

        // Reopening the row from a freshly loaded list shows the changed phone, so the edit was
        // stored and not only displayed.
        val again = editPage("王小明")
        assertEquals("13987654321", again.field(R.id.cdt_user_phone).getContentText())
        tap(again.findViewById(R.id.btn_delete))
        assertTrue(settleUntil { again.isFinishing })
        assertEquals("已删除", ShadowToast.getTextOfLatestToast())
        assertNull(passengerList().window.decorView.findText("王小明"))
    }

    @Test
    fun aPassengerNeedsANameAndAValidIdCard() {
        logIn()
        // Opens the edit page directly with type 1. The empty-field checks answer at once, so the
        // toast is read without settleUntil.
        val add = openPage(EditPassengerFragment::class.java.name, Bundle().apply { putInt("type", 1) })
        tap(add.findViewById(R.id.btn_submit))
        assertEquals("姓名为不能为空", ShadowToast.getTextOfLatestToast())
        add.field(R.id.cdt_user_name).setContentText("赵六")
        tap(add.findViewById(R.id.btn_submit))
        assertEquals("身份证号不能为空", ShadowToast.getTextOfLatestToast())

        // a wrong check character: the server refuses it, and the page stays open
        add.field(R.id.cdt_user_id_card).setContentText("140202198808081230")
        // This number differs from the valid one above only in its last character. Its failure
        // toast comes after a server reply, hence the wait; the page stays open and the list gains
        // no 赵六.
        tap(add.findViewById(R.id.btn_submit))
        assertTrue(settleUntil { ShadowToast.getTextOfLatestToast() == "添加失败" })
        assertFalse(add.isFinishing)
        assertNull(passengerList().window.decorView.findText("赵六"))
    }
}

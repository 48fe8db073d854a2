/*
 * Checks the city message list: its order and type labels, the title colour that marks a message
 * unread, and that opening a message turns its title grey once the list resumes. titleColor reads
 * the current text colour of a row's title, which is how read state is observed here.
 */
package com.vellarex.busintelligentonline.functional.other.message

import android.graphics.Color
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.vellarex.busintelligentonline.functional.first
import com.vellarex.busintelligentonline.functional.openIn
import com.vellarex.busintelligentonline.functional.other.help.HelperDetailsFragment
import com.vellarex.busintelligentonline.functional.page
import com.vellarex.busintelligentonline.functional.startNext
import com.vellarex.datong.intelligence.travel.R
import com.vellarex.ibd.base.model.easy.EasyMainActivity
import com.vellarex.testing.ServerTest
import com.vellarex.testing.settleUntil
import com.vellarex.user.findText
import com.vellarex.user.tap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MessageFragmentTest : ServerTest() {
    private fun RecyclerView.titleColor(row: Int) =
        getChildAt(row).findViewById<TextView>(R.id.item_notice_title).currentTextColor

    @Test
    fun messagesOfTheCityWithReadMarks() {
        val messages = openIn(EasyMainActivity::class.java, MessageFragment::class.java.name)
        val list = messages.get().page.first<RecyclerView>()!!
        // Four items are expected, but the checks below need only the first two rows, so the wait
        // does not require every row to be attached.
        assertTrue(settleUntil { list.adapter!!.itemCount == 4 && list.childCount >= 2 })
        // newest first: city.json's notices (official) and announcements (activity)
        assertEquals("1路临时改道", list.getChildAt(0).findViewById<TextView>(R.id.item_notice_title).text.toString())
        assertEquals("活动通知", list.getChildAt(1).findViewById<TextView>(R.id.item_message_type_txt).text.toString())
        // #333333 is the unread title colour; #999999 below is the read one.
        assertEquals(Color.parseColor("#333333"), list.titleColor(0))

        // a tap marks the message read and opens its text
        tap(list.getChildAt(0))
        val details = startNext()!!.get() as androidx.fragment.app.FragmentActivity
        assertNotNull(details.page.findText("因道路施工"))
        // The last fragment being HelperDetailsFragment shows that message text is displayed on
        // the help details screen.
        assertTrue(details.supportFragmentManager.fragments.last() is HelperDetailsFragment)

        // The read mark is checked only after the list page goes through pause and resume, and the
        // colour is awaited after that. The second row staying unread shows that the mark applies
        // only to the tapped message.
        messages.pause().resume()
        assertTrue(settleUntil(1000) { list.titleColor(0) == Color.parseColor("#999999") })
        assertEquals(Color.parseColor("#333333"), list.titleColor(1))
    }
}

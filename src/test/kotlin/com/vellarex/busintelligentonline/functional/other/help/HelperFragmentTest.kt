/*
 * Opens the help page in EasyMainActivity and waits for its list of questions from the test
 * server. It then taps one question and checks that a ManagerActivity opens showing that
 * question's title and answer.
 */
package com.vellarex.busintelligentonline.functional.other.help

import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.vellarex.busintelligentonline.functional.openIn
import com.vellarex.busintelligentonline.functional.page
import com.vellarex.busintelligentonline.functional.startNext
import com.vellarex.datong.intelligence.travel.R
import com.vellarex.datong.intelligence.travel.activity.ManagerActivity
import com.vellarex.ibd.base.model.easy.EasyMainActivity
import com.vellarex.testing.ServerTest
import com.vellarex.testing.settleUntil
import com.vellarex.user.tap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HelperFragmentTest : ServerTest() {
    @Test
    fun questionsOfTheTypeAndTheirDetails() {
        val help = openIn(EasyMainActivity::class.java, HelperFragment::class.java.name).get()
        val list = help.page.findViewById<RecyclerView>(R.id.fg_helper_recyclerView)
        // the page asks for problem type "2": three of the four questions of help.json
        assertTrue(settleUntil { list.childCount == 3 })
        val second = list.getChildAt(1).findViewById<Button>(R.id.item_helper_question_btn)
        assertEquals("到站提醒怎么设置？", second.text.toString())

        tap(second)
        // startNext builds the activity the tap requested. Its title must repeat the tapped
        // question, which ties the details page to the chosen row.
        val details = startNext()!!.get()
        assertTrue(details is ManagerActivity)
        assertEquals("到站提醒怎么设置？", details.page.findViewById<TextView>(R.id.fg_helper_title_txt).text.toString())
        // Only the start of the answer is compared, so the rest of the text can change without
        // breaking the test.
        assertTrue(details.page.findViewById<TextView>(R.id.fg_helper_text_text).text.startsWith("在线路页面选择"))
    }
}

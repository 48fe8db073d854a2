/*
 * Follows the user home page from logged out to logged in. Before login it checks the name row and
 * the settings entry; after login, the about entry and the header background choice. One activity
 * controller is kept and moved through pause and resume, so the same page shows new login and
 * background state without being rebuilt.
 */
package com.vellarex.busintelligentonline.functional.user.home

import android.widget.TextView
import com.vellarex.busintelligentonline.functional.openIn
import com.vellarex.busintelligentonline.functional.page
import com.vellarex.busintelligentonline.functional.startNext
import com.vellarex.busintelligentonline.functional.other.about.AboutUsFragment
import com.vellarex.busintelligentonline.functional.user.header.HeaderBackgroundFragment
import com.vellarex.datong.intelligence.travel.R
import com.vellarex.datong.intelligence.travel.activity.ManagerActivity
import com.vellarex.testing.ServerTest
import com.vellarex.user.logIn
import com.vellarex.user.tap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MyFragmentTest : ServerTest() {
    /**
     * Reads the className extra of the next started activity and removes that activity from the
     * shadow queue, so each call sees a new start.
     */
    private fun nextClassName() = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.getStringExtra("className")

    @Test
    fun entriesOpenTheirScreensAndTheChosenHeaderIsKept() {
        val logged = openIn(ManagerActivity::class.java, MyFragment::class.java.name)
        val page = logged.get().page
        // logged out: the name asks to log in, and the settings entry opens the login screen
        assertEquals("点击登录", page.findViewById<TextView>(R.id.user_icon_name).text.toString())
        tap(page.findViewById(R.id.fragment_my_setting))
        // Without a login, the settings entry leads to a page titled 登录 instead of the settings
        // page.
        assertEquals("登录", shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.getStringExtra("title"))

        logIn()
        // The resume lets the page pick up the new login before its name is read.
        logged.pause().resume()
        assertEquals("13800000000", page.findViewById<TextView>(R.id.user_icon_name).text.toString())
        tap(page.findViewById(R.id.fragment_my_about))
        assertEquals(AboutUsFragment::class.java.name, nextClassName())

        // the header opens the background picker; the third background is kept and shown
        tap(page.findViewById(R.id.user_icon_root))
        val picker = startNext()!!.get()
        assertEquals(HeaderBackgroundFragment::class.java.name, picker.intent.getStringExtra("className"))
        // Tapping the third background closes the picker, and the choice is kept: after another
        // resume, the header's background has been created from pic_3.
        tap(picker.page.findViewById(R.id.bg3))
        assertTrue(picker.isFinishing)
        logged.pause().resume()
        assertEquals(R.mipmap.pic_3, shadowOf(page.findViewById<android.view.View>(R.id.user_icon_root).background).createdFromResId)
    }
}

/*
 * Opens RealNameAuthenticationFragment inside ManagerActivity and checks what happens when the
 * authentication service can't be found. The load status shows "未找到实名认证服务", and the button repeats
 * the lookup, shows the same status again and leaves the screen open.
 */
package com.vellarex.datong.intelligence.travel.modular

import android.view.View
import com.vellarex.busintelligentonline.functional.openIn
import com.vellarex.busintelligentonline.functional.page
import com.vellarex.datong.intelligence.travel.R
import com.vellarex.datong.intelligence.travel.activity.ManagerActivity
import com.vellarex.testing.ServerTest
import com.vellarex.testing.settleUntil
import com.vellarex.user.tap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RealNameAuthenticationFragmentTest : ServerTest() {
    @Test
    fun aMissingServiceIsShownAndRetried() {
        val host = openIn(ManagerActivity::class.java, RealNameAuthenticationFragment::class.java.name).get()
        val status = host.page.findViewById<android.widget.TextView>(R.id.tv_load)
        // settleUntil returns whether the condition became true within the bound, and that result
        // is what is asserted.
        assertTrue(settleUntil(3000) { status.text.toString() == "未找到实名认证服务" })
        // the button retries and leaves the screen open
        status.text = ""
        tap(host.page.findViewById(R.id.btn))
        assertTrue(settleUntil(2000) { status.text.toString() == "未找到实名认证服务" })
        assertEquals(View.VISIBLE, host.page.findViewById<View>(R.id.btn).visibility)
        assertFalse(host.isFinishing)
    }
}

/*
 * Logs in as the demo user and checks that the points history lists entries newest first. Keeping
 * only the texts ending in 积分 leaves each entry's label and amount in screen order: two ride
 * entries of +10 and then the account opening entry of +100.
 */
package com.vellarex.user.integral

import com.vellarex.testing.ServerTest
import com.vellarex.testing.settleUntil
import com.vellarex.user.logIn
import com.vellarex.user.openPage
import com.vellarex.user.texts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class IntegralHistoryTest : ServerTest() {
    @Test
    fun listsThePointsNewestFirst() {
        logIn()
        val page = openPage(IntegralHistoryFragment::class.java.name)
        // The oldest entry's label is checked, so the whole list is loaded before the texts are
        // read.
        assertTrue(settleUntil { page.window.decorView.texts().contains("开户积分") })
        val texts = page.window.decorView.texts().filter { it.endsWith("积分") }
        assertEquals(listOf("乘车积分", "+10积分", "乘车积分", "+10积分", "开户积分", "+100积分"), texts)
    }
}

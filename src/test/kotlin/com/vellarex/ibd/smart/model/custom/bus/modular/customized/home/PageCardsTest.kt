/*
 * Checks the card-driven entry pages of the custom bus. On the home card, a tag leads to the line
 * list and a line leads to station selection. The menu and nearby pages fill from the page list,
 * and the notice page opens its articles by URL. customCard() takes the card of type "1" from the
 * server's page list, so the home page gets the card the travel tab holds.
 */
package com.vellarex.ibd.smart.model.custom.bus.modular.customized.home

import android.os.Bundle
import com.google.gson.Gson
import com.vellarex.ibd.smart.model.custom.bus.R
import com.vellarex.ibd.smart.model.custom.bus.modular.customized.customCard
import com.vellarex.ibd.smart.model.custom.bus.modular.customized.up
import com.vellarex.ibd.smart.model.custom.bus.modular.customized.line.TowWayDepartureView
import com.vellarex.ibd.smart.model.custom.bus.modular.customized.dy.CustomizedStyleDyFragment
import com.vellarex.ibd.smart.model.custom.bus.modular.customized.line.CustomizedLineFragment
import com.vellarex.ibd.smart.model.custom.bus.modular.customized.station.SelectStationFragment
import com.vellarex.ibd.smart.model.custom.bus.modular.customized.xian.CustomizedNoticeFragment
import com.vellarex.ibd.smart.model.custom.bus.modular.customized.xian.NearbyCustomizedFragment
import com.vellarex.testing.ServerTest
import com.vellarex.testing.settleUntil
import com.vellarex.user.findText
import com.vellarex.user.logIn
import com.vellarex.user.nextIntent
import com.vellarex.user.nextPage
import com.vellarex.user.openPage
import com.vellarex.user.tap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PageCardsTest : ServerTest() {
    /** The travel tab's card lists its tags; a tag opens its lines, and a line opens the station page. */
    @Test
    fun cardTagOpensTheLinesAndALineItsStations() {
        val card = customCard()
        // The card arrives twice: its name under cardName and its full JSON under pageCard.
        val home = openPage(CustomizedHomeFragment::class.java.name, Bundle().apply {
            putString("cardName", card.cardName)
            putString("pageCard", Gson().toJson(card))
        })
        // up<LabelView>() climbs from the matched text to the enclosing tag view, so the tap lands
        // on that view rather than on its inner text.
        tap(home.window.decorView.findText("通勤班线")!!.up<LabelView>())
        val lines = nextPage()!!
        assertEquals(CustomizedLineFragment::class.java.name, lines.intent.getStringExtra("className"))
        // Lines load after the page opens, so only this check polls; 欢迎订票 is then expected to be
        // drawn already.
        assertTrue(settleUntil { lines.window.decorView.findText("园区通勤线") != null })
        assertNotNull(lines.window.decorView.findText("欢迎订票"))
        // The line is tapped through its enclosing TowWayDepartureView, found the same way as the
        // tag above.
        tap(lines.window.decorView.findText("定制1线")!!.up<TowWayDepartureView>())
        assertEquals(SelectStationFragment::class.java.name, nextIntent()!!.getStringExtra("className"))
    }

    /** The menu style and the nearby page load their page list. */
    @Test
    fun menuAndNearbyPagesLoadThePageList() {
        // Only this test logs in; the other two open their pages with no user logged in.
        logIn()
        val menu = openPage(CustomizedStyleDyFragment::class.java.name)
        assertTrue(settleUntil { menu.window.decorView.findText("包车") != null })
        assertNotNull(menu.window.decorView.findText("定制公交"))
        // within 1.5 km of the city centre (红旗广场): 定制1线, 高铁接驳线 and 文瀛湖小巴
        val nearby = openPage(NearbyCustomizedFragment::class.java.name)
        val list = nearby.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyclerView)
        // The nearby list fills asynchronously, so its adapter count is polled until it reaches
        // exactly three lines.
        assertTrue(settleUntil { list.adapter!!.itemCount == 3 })
        assertNotNull(nearby.window.decorView.findText("定制1线"))
    }

    @Test
    fun noticesComeFromTheDictionary() {
        val notices = openPage(CustomizedNoticeFragment::class.java.name)
        assertTrue(settleUntil { notices.window.decorView.findText("定制公交购票须知") != null })
        tap(notices.window.decorView.findText("线路招募说明")!!)
        // Only the URL's ending is compared, so the check does not depend on the host part.
        assertTrue(nextIntent()!!.getStringExtra("url")!!.endsWith("custom/page/XADZXZ-2"))
    }
}

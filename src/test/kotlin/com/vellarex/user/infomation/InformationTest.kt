/*
 * Opens the notices page. It expects the static heading at once and a notice from the server after
 * loading. It then climbs from that notice's text to its item root, taps it, and expects an intent
 * for NoticeWebViewActivity whose url extra contains the notice's path.
 */
package com.vellarex.user.infomation

import com.vellarex.busintelligentonline.functional.forecast.information.NoticeWebViewActivity
import com.vellarex.testing.ServerTest
import com.vellarex.testing.settleUntil
import com.vellarex.user.findText
import com.vellarex.user.nextIntent
import com.vellarex.user.openPage
import com.vellarex.user.tap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class InformationTest : ServerTest() {
    @Test
    fun showsTheBusCompanyNoticesAndOpensOne() {
        val page = openPage(InformationManagerFragment::class.java.name)
        // The heading is checked without settleUntil, so it has to be present as soon as the page
        // opens.
        assertNotNull(page.window.decorView.findText("公交头条"))
        assertTrue(settleUntil { page.window.decorView.findText("公交卡年审通知") != null })
        var row = page.window.decorView.findText("公交卡年审通知")!! as android.view.View
        // The tap goes to the item root, found by walking up the parents of the title's TextView.
        while (row.id != com.vellarex.user.R.id.item_bus_company_info_root) row = row.parent as android.view.View
        tap(row)
        val intent = nextIntent()!!
        assertEquals(NoticeWebViewActivity::class.java.name, intent.component!!.className)
        assertTrue(intent.getStringExtra("url")!!.contains("/notice/page/a-1"))
    }
}

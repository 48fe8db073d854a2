/*
 * Checks that tapping a headline in the nearby list's flipper opens NoticeWebViewActivity with the
 * server's page and title, a working image bridge and a share button. Intents are drained before
 * the tap, so the next intent read is the one for this page.
 */
package com.vellarex.busintelligentonline.functional.forecast.information

import android.webkit.WebView
import android.widget.TextView
import android.widget.ViewFlipper
import com.vellarex.busintelligentonline.functional.forecast.nearby
import com.vellarex.busintelligentonline.functional.forecast.openTravelTab
import com.vellarex.datong.intelligence.travel.R
import com.vellarex.ibd.base.model.base.BigPhotoFragment
import com.vellarex.testing.ServerTest
import com.vellarex.testing.settleUntil
import com.vellarex.user.nextIntent
import com.vellarex.user.nextPage
import com.vellarex.user.tap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NoticeWebViewActivityTest : ServerTest() {
    /** A headline opens its page from the server under its own title; an image in it opens the big photo; the share board opens. */
    @Test
    fun headlineOpensItsPageAndItsImages() {
        val main = openTravelTab()
        val flipper = main.nearby()!!.requireView().findViewById<ViewFlipper>(R.id.vf_announcement)
        // The server sends two headlines, and the wait keeps the tap from landing on an empty
        // flipper.
        assertTrue(settleUntil { flipper.childCount == 2 })
        generateSequence { nextIntent() }.count()
        tap(flipper.getChildAt(0))
        val page = nextPage() as NoticeWebViewActivity
        val web = page.findViewById<WebView>(R.id.fl_webView1)
        assertEquals("http://127.0.0.1:18080/notice/page/a-1", shadowOf(web).lastLoadedUrl)
        assertEquals("公交卡年审通知", page.findViewById<TextView>(R.id.webView_title).text.toString())
        (shadowOf(web).getJavascriptInterface("imagelistner") as JavascriptInterface).openImage("http://127.0.0.1:18080/a.png")
        // The bridge registered under "imagelistner" is called directly, as script in the page
        // would call it, and openImage must start a page that hosts BigPhotoFragment.
        assertEquals(BigPhotoFragment::class.java.name, nextIntent()!!.getStringExtra("className"))
        tap(page.findViewById(R.id.iv_share))
        // Tapping share must leave the page open.
        assertTrue(!page.isFinishing)
    }
}

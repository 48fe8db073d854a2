/*
 * Opens AboutUsFragment inside ManagerActivity and checks two entries. The version row, against
 * the test server, offers an update dialog and starts the download service. The customer service
 * line opens the dialer. Both tests read what the app started from the shadow application's
 * queues, so the started components never run.
 */
package com.vellarex.busintelligentonline.functional.other.about

import android.content.DialogInterface
import android.content.Intent
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.vellarex.busintelligentonline.functional.openIn
import com.vellarex.busintelligentonline.functional.page
import com.vellarex.datong.intelligence.travel.R
import com.vellarex.datong.intelligence.travel.activity.ManagerActivity
import com.vellarex.datong.intelligence.travel.service.UpNewVersionService
import com.vellarex.testing.ServerTest
import com.vellarex.testing.settleUntil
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
class AboutUsFragmentTest : ServerTest() {
    @Test
    fun aNewerVersionIsOfferedAndItsDownloadStarted() {
        val host = openIn(ManagerActivity::class.java, AboutUsFragment::class.java.name).get()
        tap(host.page.findViewById(R.id.fragment_setting_version))
        // the server's version 2 is newer than the app's 1: its explanation is offered
        assertTrue(settleUntil { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true })
        val offer = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("新增定制公交电子发票;修复已知问题", offer.findViewById<android.widget.TextView>(android.R.id.message)!!.text.toString())
        // Confirming the offer is what starts the download, and the test settles before reading
        // the next started service.
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settleUntil(200)
        val download = shadowOf(RuntimeEnvironment.getApplication()).nextStartedService
        assertEquals(UpNewVersionService::class.java.name, download.component!!.className)
        // The package address reaches the service under the extra key object, and it is built on
        // the test server's host and port.
        assertEquals("http://127.0.0.1:18080/file/app/dtBus-1.1.0.apk", download.getStringExtra("object"))
    }

    /** The user taps the customer service line and the dialer opens with the number the screen shows. */
    @Test
    fun theServiceLineDialsTheShownNumber() {
        val host = openIn(ManagerActivity::class.java, AboutUsFragment::class.java.name).get()
        val line = host.page.findViewById<TextView>(R.id.fragment_setting_cs_tel)
        assertEquals("客服电话：0352-2000000", line.text.toString())
        tap(line)
        val dial = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        // The number dialled must be the shown text with its label removed, so the shown number
        // and the dialled one cannot drift apart unnoticed.
        assertEquals("tel:" + line.text.removePrefix("客服电话："), dial.dataString)
    }
}

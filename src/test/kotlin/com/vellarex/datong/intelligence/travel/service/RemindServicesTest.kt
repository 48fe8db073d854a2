/*
 * Drives the line page to set a boarding reminder and an alighting reminder. It checks that the
 * matching reminder service starts RemindActivity only after the test clock passes the bus's
 * arrival, then resets the cached reminder type and stops itself. @Before clears both cached
 * reminders, fixes the clock at 08:10:00 through the stub.time property, waits for the line
 * strip's positions, taps the fifth station and then the remind button. @After removes the
 * property, so later tests see real time. The reminder dialog's positive button leads to boarding
 * and its negative button to alighting.
 */
package com.vellarex.datong.intelligence.travel.service

import android.app.NotificationManager
import android.content.Context
import android.content.DialogInterface
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.vellarex.busintelligentonline.cache.RemindCache
import com.vellarex.busintelligentonline.functional.forecast.line.BusLineInfoView
import com.vellarex.busintelligentonline.functional.forecast.line.LineStationFragment
import com.vellarex.busintelligentonline.functional.forecast.line.clockTo
import com.vellarex.busintelligentonline.functional.forecast.line.openLine
import com.vellarex.busintelligentonline.functional.forecast.onbus.MonitoringFragment
import com.vellarex.datong.intelligence.travel.R
import com.vellarex.datong.intelligence.travel.activity.ManagerActivity
import com.vellarex.datong.intelligence.travel.activity.RemindActivity
import com.vellarex.testing.ServerTest
import com.vellarex.testing.settleUntil
import com.vellarex.user.tap
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Both reminders set on line 1 (up) at 红旗广场 (seq 5), on the stand-in's 08:00 bus. */
@RunWith(RobolectricTestRunner::class)
class RemindServicesTest : ServerTest() {
    /**
     * Robolectric shadow of the application, fetched again on each access; the tests use it to
     * take started activities and services and the latest popup window.
     */
    private val app get() = shadowOf(RuntimeEnvironment.getApplication())

    @Before
    fun linePageAtRedFlagSquare() {
        // Both cached reminders are reset, so a reminder left by an earlier test can't change the
        // cached type or the service that gets started.
        RemindCache.resetUpInfo()
        RemindCache.resetDownInfo()
        System.setProperty("stub.time", "08:10:00")
        val page = openLine(LineStationFragment::class.java.name)
        val strip = page.findViewById<BusLineInfoView>(R.id.fg_line_station_info_view)
        // Stations can only be tapped once the strip has position data; this wait uses
        // settleUntil's default bound.
        assertTrue(settleUntil { strip.positionData?.isNotEmpty() == true })
        // Child index 4 is the fifth station in the row.
        page.findViewById<LinearLayout>(R.id.station_name_ll).getChildAt(4).performClick()
        page.findViewById<View>(R.id.fragment_line_remind).performClick()
    }

    @After
    fun clock() {
        System.clearProperty("stub.time")
    }

    /**
     * Pops started activities until it finds RemindActivity with the given type extra, or until
     * none are left. Popped starts are gone, so a later call only sees starts made after them. An
     * intent without a type reads as -1 and never matches.
     */
    private fun fired(type: Int) = settleUntil {
        generateSequence { app.nextStartedActivity }
            .any { it.component!!.className == RemindActivity::class.java.name && it.getIntExtra("type", -1) == type }
    }

    @Test
    fun boardingReminderFiresWhenTheBusReachesTheStation() {
        // The positive button chooses the boarding reminder; afterwards the cached type is 1 and
        // UpRemindService has been asked to start.
        tap((ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE))
        assertEquals(1, RemindCache.getRemindType())
        // The service is built from the intent the app asked to start, because Robolectric records
        // the start request but doesn't run the service.
        val service = Robolectric.buildService(UpRemindService::class.java, app.nextStartedService).create().get()

        // At the fixed 08:10 clock the boarding reminder must not have fired yet.
        assertTrue(!fired(0))
        // Moving the clock to 08:12:40 lets the service fire type 0, reset the cached type to 0
        // and stop itself.
        clockTo("08:12:40")
        assertTrue(fired(0))
        assertEquals(0, RemindCache.getRemindType())
        assertTrue(shadowOf(service).isStoppedBySelf)
    }

    @Test
    fun alightingReminderMonitorsTheChosenBusAndFiresAtTheChosenStop() {
        // The negative button opens a popup listing stops for the alighting reminder.
        tap((ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE))
        val popup = app.latestPopupWindow
        val stops = popup.contentView.findViewById<RecyclerView>(R.id.station_view)
        // Waits until the third stop's row is laid out, then clicks it; together with the ok
        // button this stores 南关 and the chosen bus's plate in RemindCache.
        assertTrue(settleUntil { stops.findViewHolderForAdapterPosition(2) != null })
        stops.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        popup.contentView.findViewById<View>(R.id.view_ok_btn).performClick()
        assertEquals("南关", RemindCache.getDownStation().stationName)
        assertEquals("晋B100800", RemindCache.getCarNum())

        // startCommand(0, 1) calls onStartCommand with flags 0 and start id 1. The service then
        // starts MonitoringFragment and posts notification 4646, whose content intent names the
        // same fragment.
        val service = Robolectric.buildService(DownRemindService::class.java, app.nextStartedService).create().startCommand(0, 1).get()
        val monitoring = app.nextStartedActivity
        assertEquals(MonitoringFragment::class.java.name, monitoring.getStringExtra("className"))
        // Builds the monitoring screen from the started intent, so the flow goes on with that
        // screen open.
        Robolectric.buildActivity(ManagerActivity::class.java, monitoring).setup()
        val notification = shadowOf(RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
            .getNotification(4646)
        assertEquals(MonitoringFragment::class.java.name, shadowOf(notification.contentIntent).savedIntent.getStringExtra("className"))

        assertTrue(!fired(1))
        // 08:18:40 is after the bus reaches the chosen stop in this scenario, so type 1 fires only
        // after this step.
        clockTo("08:18:40")
        assertTrue(fired(1))
        assertEquals(0, RemindCache.getRemindType())
        assertTrue(shadowOf(service).isStoppedBySelf)
    }
}

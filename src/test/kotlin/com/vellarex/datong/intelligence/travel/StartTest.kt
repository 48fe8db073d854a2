/*
 * Checks app start and the main screen. The splash hands over to MainActivity, whose pager holds
 * four pages driven by the bottom bar, and the transfer tab searches from the user's located
 * position. Time is advanced with the main looper's idle and idleFor instead of waited on, except
 * for one real sleep before the splash. The third test also runs the host's services through
 * Start.hostServices and checks that tearing down MainActivity stops UserLocationService.
 */
package com.vellarex.datong.intelligence.travel

import android.os.Looper
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.Gson
import com.vellarex.busintelligentonline.functional.forecast.transfer.home.TransferFragment
import com.vellarex.busintelligentonline.functional.forecast.transfer.home.TransferFragmentTest
import com.vellarex.busintelligentonline.functional.forecast.transfer.plan.PlanManagerFragment
import com.vellarex.datong.intelligence.travel.app.HostApp
import com.vellarex.datong.intelligence.travel.modular.LoadingActivity
import com.vellarex.datong.intelligence.travel.modular.MainActivity
import com.vellarex.datong.intelligence.travel.service.UserLocationService
import com.vellarex.ibd.base.model.bean.realtimebus.PoiInfo
import com.vellarex.ibd.base.model.cache.UserLocationCache
import com.vellarex.ibd.base.model.weidget.NoScrollerViewPager
import com.vellarex.start.Start
import com.vellarex.testing.ServerTest
import com.vellarex.testing.settleUntil
import com.vellarex.user.tap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class StartTest : ServerTest() {
    @Test
    fun startsThroughTheSplashToTheMainScreenWithFourPages() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is HostApp)
        // The city must already be 大同市 before any activity is built, straight after the
        // application is created.
        assertEquals("大同市", UserLocationCache.getCityName())

        // The splash's move on shares BtnClickUtils' 300 ms guard with the other test's tap in this JVM.
        Thread.sleep(310)
        val loading = Robolectric.buildActivity(LoadingActivity::class.java).setup().get()
        // Moves the main looper's clock on by three seconds so tasks the splash posted in that
        // time run. This leads it to start MainActivity and finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        val next = shadowOf(app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        assertTrue(loading.isFinishing)

        // MainActivity is built from the intent the splash sent, so it gets whatever extras the
        // splash added.
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val pager = main.findViewById<NoScrollerViewPager>(R.id.mainViewPager)
        assertEquals(4, pager.adapter!!.count)

        // Setting selectedItemId selects the item as a tap on the bar would, and idling then lets
        // the pager and fragments settle before the checks.
        main.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = R.id.navigation_user
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(3, pager.currentItem)
        // The pager must be on index 3 with a resumed fragment whose simple class name is
        // UserHomeFragment.
        assertTrue(main.supportFragmentManager.fragments.any { it.javaClass.simpleName == "UserHomeFragment" && it.isResumed })
    }

    @Test
    fun choosingTicketsShowsTheTicketsPageAndMarksIt() {
        // The user picks 车票 in the bottom bar: the pager shows page 2 and the bar marks 车票.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val bar = main.findViewById<BottomNavigationView>(R.id.nav_view)
        bar.selectedItemId = R.id.navigation_news
        shadowOf(Looper.getMainLooper()).idle()
        // navigation_news must map to index 2 and to the title 车票, tying the menu id to the page
        // order.
        assertEquals(2, main.findViewById<NoScrollerViewPager>(R.id.mainViewPager).currentItem)
        assertEquals("车票", bar.menu.findItem(bar.selectedItemId).title.toString())
    }

    @Test
    fun theMainScreenLocatesTheUserAndTheTransferStartsThere() {
        val app = RuntimeEnvironment.getApplication()
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        // The host's part, as the start command does it: Android runs the services the app starts.
        Start.hostServices()
        // The location reaches the cache some time after the services run, so the test waits for
        // it before opening the transfer tab.
        assertTrue(settleUntil { UserLocationCache.getLocationPoiInfo() != null })

        val main = controller.get()
        main.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = R.id.navigation_lead
        shadowOf(Looper.getMainLooper()).idle()
        // The transfer fragment is found by type among the attached fragments.
        val transfer = main.supportFragmentManager.fragments.first { it is TransferFragment } as TransferFragment
        // Only the destination is chosen; the origin stays 我的位置.
        transfer.setEndData(TransferFragmentTest.DATONG_UNIVERSITY)
        // Clears the activities started so far, so the next one read is the plans page from this
        // tap.
        shadowOf(app).clearNextStartedActivities()
        tap(transfer.requireView().findViewById(R.id.btn_line_search))
        val plans = shadowOf(app).nextStartedActivity
        assertEquals(PlanManagerFragment::class.java.name, plans.getStringExtra("className"))
        // The start place travels as JSON under start, the same form PlanManagerFragmentTest
        // builds by hand.
        val start = Gson().fromJson(plans.getStringExtra("start"), PoiInfo::class.java)
        assertEquals("我的位置", start.name)
        // With no origin chosen, the start must be the cache's city centre, compared as latitude
        // and then longitude.
        assertEquals(UserLocationCache.getCityCenter().toList(), listOf(start.lat, start.lng))

        // Tearing down MainActivity must stop UserLocationService, which must be the next stopped
        // service recorded on the shadow application.
        controller.pause().stop().destroy()
        assertEquals(UserLocationService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
    }
}

/*
 * Drives the travel tab's home page through Robolectric and checks the top tabs for logged-out and
 * logged-in users, the guide overlay, the notice banner, the header links and the forecast bar.
 * Each test opens MainActivity with openTravelTab, which waits for the nearby station rows, and
 * then reads views from the HomeFragment's view. Taps start intents that nextIntent reads in
 * order, so any intents already queued are drained first. State kept in caches, such as the login
 * and the remind type, must be set before the activity opens, and the remind type is reset
 * afterwards.
 */
package com.vellarex.busintelligentonline.functional.forecast.home

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.google.android.material.tabs.TabLayout
import com.vellarex.busintelligentonline.cache.RemindCache
import com.vellarex.busintelligentonline.config.LocationConfig
import com.vellarex.busintelligentonline.dao.KeywordDaoUtils
import com.vellarex.busintelligentonline.dao.NoticeDaoUtils
import com.vellarex.busintelligentonline.functional.forecast.home
import com.vellarex.busintelligentonline.functional.forecast.onbus.MonitoringEvent
import com.vellarex.busintelligentonline.functional.forecast.openTravelTab
import com.vellarex.busintelligentonline.functional.forecast.surveillance.ForecastInfo
import com.vellarex.busintelligentonline.functional.user.collection.CollectionFragment
import com.vellarex.busintelligentonline.view.TimelyNoticeView
import com.vellarex.ibd.base.model.cache.UserLoginCache
import com.vellarex.datong.intelligence.travel.R
import com.vellarex.datong.intelligence.travel.activity.SearchActivity
import com.vellarex.datong.intelligence.travel.service.UpDataService
import com.vellarex.testing.ServerTest
import com.vellarex.testing.settleUntil
import com.vellarex.user.logIn
import com.vellarex.user.nextIntent
import com.vellarex.user.tap
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HomeFragmentTest : ServerTest() {
    /** One tab while logged out (the custom-bus card is for its organisation), the guide, the notice banner, and the keyword sync that the location starts. */
    @Test
    fun homeShowsItsTabGuideAndNoticesAndSyncsKeywords() {
        // Logging out before the page opens fixes the tab count: logged out gives the single tab
        // checked below, and logged in gives the two tabs of the next test.
        UserLoginCache.exitLogin()
        val main = openTravelTab()
        val view = main.home().requireView()
        val tabs = view.findViewById<TabLayout>(R.id.trip_top_menu_tab)
        assertEquals(listOf("实时公交"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        val content = main.findViewById<FrameLayout>(android.R.id.content)
        // The guide is expected as the topmost child of the content frame, which is the last child
        // added.
        assertTrue(content.getChildAt(content.childCount - 1) is ImageView)
        val info = view.findViewById<RelativeLayout>(R.id.info_view)
        // The banner arrives as a second child once the notices load, so the test waits for the
        // count to reach 2 before it casts child 1.
        assertTrue(settleUntil { info.childCount == 2 })
        val banner = info.getChildAt(1) as TimelyNoticeView
        assertTrue(settleUntil { banner.noticeBean?.noticeTitle == "1路临时改道" })
        // closing the banner marks the notice read (NOTICE_BEAN)
        val notice = banner.noticeBean
        banner.findViewById<View>(R.id.main_timely_notification_close_btn).performClick()
        // isRead is asked about the bean captured before the close click, which is the bean the
        // banner showed.
        assertTrue(NoticeDaoUtils.isRead(notice))

        val app = RuntimeEnvironment.getApplication()
        // nextStartedService pops the recorded service starts one at a time and returns null when
        // none are left, which ends the sequence. first then throws if no UpDataService start was
        // queued, because Robolectric records a start without running the service.
        val sync = generateSequence { shadowOf(app).nextStartedService }.first { it.component?.className == UpDataService::class.java.name }
        // The service is therefore built and started by hand with the same intent; 0 is the flags
        // and 1 the start id.
        Robolectric.buildService(UpDataService::class.java, sync).create().startCommand(0, 1)
        // Keywords are looked up for the current city code, and the sync is expected to store 5
        // that contain the given character.
        assertTrue(settleUntil { KeywordDaoUtils.getKeyWords("路", LocationConfig.getCityCode()).size == 5 })
    }

    @Test
    fun headerOpensSearchMapAndFavourites() {
        logIn()
        val main = openTravelTab()
        val view = main.home().requireView()
        val tabs = view.findViewById<TabLayout>(R.id.trip_top_menu_tab)
        // The second tab appears only after the page loads for the logged-in user, so the test
        // waits before it reads tab 1.
        assertTrue(settleUntil { tabs.tabCount == 2 })
        assertEquals("定制公交", tabs.getTabAt(1)!!.text)
        // Drains the intents queued during startup, so each nextIntent below returns the one its
        // own tap started.
        generateSequence { nextIntent() }.count()
        tap(view.findViewById(R.id.fragment_home_search_text))
        assertEquals(SearchActivity::class.java.name, nextIntent()!!.component!!.className)
        tap(view.findViewById(R.id.fragment_home_map_iv))
        assertEquals("附近站点", nextIntent()!!.getStringExtra("title"))
        tap(view.findViewById(R.id.fragment_home_city))
        assertEquals(CollectionFragment::class.java.name, nextIntent()!!.getStringExtra("className"))
    }

    /** The forecast bar shows while an alighting reminder runs, with the monitored bus's stations and minutes. */
    @Test
    fun forecastBarFollowsTheAlightingReminder() {
        // Set before the activity opens so the bar is visible from the first layout. The finally
        // block resets it so later tests start with no reminder running.
        RemindCache.setRemindType(2)
        try {
            val main = openTravelTab()
            val bar = main.home().requireView().findViewById<View>(R.id.home_forecast_view)
            assertEquals(View.VISIBLE, bar.visibility)
            // A diffSeq of 3 and an arrivalTime of "5" are expected to appear as the station count
            // followed by the minutes, "3站5分钟". The text is read straight after the post, with no
            // settling.
            EventBus.getDefault().post(MonitoringEvent(ForecastInfo().apply { diffSeq = 3; arrivalTime = "5" }))
            assertEquals("3站5分钟", main.home().requireView().findViewById<TextView>(R.id.forecast_info_tv).text.toString())
        } finally {
            RemindCache.resetDownInfo()
        }
    }
}

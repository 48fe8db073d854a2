package com.vellarex.datong.intelligence.travel

import android.os.Looper
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.vellarex.datong.intelligence.travel.app.HostApp
import com.vellarex.datong.intelligence.travel.modular.LoadingActivity
import com.vellarex.datong.intelligence.travel.modular.MainActivity
import com.vellarex.ibd.base.model.cache.UserLocationCache
import com.vellarex.ibd.base.model.weidget.NoScrollerViewPager
import com.vellarex.testing.ServerTest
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
        assertEquals("大同市", UserLocationCache.getCityName())

        val loading = Robolectric.buildActivity(LoadingActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        val next = shadowOf(app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        assertTrue(loading.isFinishing)

        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val pager = main.findViewById<NoScrollerViewPager>(R.id.mainViewPager)
        assertEquals(4, pager.adapter!!.count)

        main.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = R.id.navigation_user
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(3, pager.currentItem)
        assertTrue(main.supportFragmentManager.fragments.any { it.javaClass.simpleName == "UserHomeFragment" && it.isResumed })
    }
}

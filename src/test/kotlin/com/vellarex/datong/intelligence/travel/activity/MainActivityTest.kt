/*
 * Checks that choosing a bottom navigation item moves the main view pager to the matching page:
 * the user item selects page 4, which holds a MyFragment, and the tickets item selects page 2,
 * which holds a UserUnusedTicketsFragment.
 */
package com.vellarex.datong.intelligence.travel.activity

import androidx.viewpager.widget.ViewPager
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.vellarex.busintelligentonline.functional.user.home.MyFragment
import com.vellarex.datong.intelligence.travel.R
import com.vellarex.ibd.smart.model.custom.bus.modular.order.ticket.style1.UserUnusedTicketsFragment
import com.vellarex.testing.ServerTest
import com.vellarex.testing.settleUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityTest : ServerTest() {
    @Test
    fun tabsSwitchPages() {
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Gives the activity's startup work a bounded time to settle before the tabs are touched,
        // so the pager and its adapter are in place.
        settleUntil(500)
        val pager = home.findViewById<ViewPager>(R.id.main_viewpager)
        val nav = home.findViewById<BottomNavigationView>(R.id.nav_view)
        nav.selectedItemId = R.id.navigation_user
        assertEquals(4, pager.currentItem)
        // Asks the adapter for its fragment at position 4, so the test checks which fragment type
        // that position maps to, as well as the selected index.
        assertTrue((pager.adapter as androidx.fragment.app.FragmentPagerAdapter).getItem(4) is MyFragment)
        nav.selectedItemId = R.id.navigation_tickets
        assertEquals(2, pager.currentItem)
        assertTrue((pager.adapter as androidx.fragment.app.FragmentPagerAdapter).getItem(2) is UserUnusedTicketsFragment)
    }
}

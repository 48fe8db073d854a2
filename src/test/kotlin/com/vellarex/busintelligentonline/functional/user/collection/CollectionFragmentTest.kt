/*
 * Checks the favourites page in two states. For a logged-in user, the list is filled by importing
 * the old server's favourites and the OldCollectionSyn flag is stored. For a logged-out user, a
 * toast asks them to log in.
 */
package com.vellarex.busintelligentonline.functional.user.collection

import androidx.recyclerview.widget.RecyclerView
import com.vellarex.baseapp.utlis.PreferencesUtils
import com.vellarex.datong.intelligence.travel.R
import com.vellarex.datong.intelligence.travel.base.MyApp
import com.vellarex.ibd.base.model.cache.UserLoginCache
import com.vellarex.testing.ServerTest
import com.vellarex.testing.settleUntil
import com.vellarex.user.logIn
import com.vellarex.user.openPage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class CollectionFragmentTest : ServerTest() {
    /** The old server's favourites (line/collect/list) come in once and show in the list. */
    @Test
    fun favouritesImportTheOldOnesOnceAndListThem() {
        logIn()
        val page = openPage(CollectionFragment::class.java.name, title = "我的收藏")
        val list = page.findViewById<RecyclerView>(R.id.fg_collection_recycler)
        // data is null or empty until the import and listing finish, and exactly one favourite is
        // expected.
        assertTrue(settleUntil { (list.adapter as StationsAdapter).data?.size == 1 })
        val saved = (list.adapter as StationsAdapter).data!![0]
        assertEquals("1路" to "大北街", saved.lineName to saved.stationName)
        assertTrue(PreferencesUtils.getBoolean(MyApp.getContext(), "OldCollectionSyn", false))
    }

    @Test
    fun loggedOutAsksForTheLogin() {
        // Clears any login left in the cache, so the page sees a logged-out user.
        UserLoginCache.exitLogin()
        openPage(CollectionFragment::class.java.name)
        assertEquals("请登录后查看", ShadowToast.getTextOfLatestToast())
    }
}

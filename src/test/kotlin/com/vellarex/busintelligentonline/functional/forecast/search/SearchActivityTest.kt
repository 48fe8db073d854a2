/*
 * Drives SearchActivity against the server: a line search and the history it leaves, keyword
 * suggestions after a sync, and the message when nothing matches. search() types a key, presses
 * the button and returns the result list. The list's adapter changes with the page's state,
 * showing history, shortcut suggestions or search results.
 */
package com.vellarex.busintelligentonline.functional.forecast.search

import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.vellarex.busintelligentonline.config.LocationConfig
import com.vellarex.busintelligentonline.dao.KeywordDaoUtils
import com.vellarex.busintelligentonline.functional.forecast.stations.StationsAdapter
import com.vellarex.datong.intelligence.travel.R
import com.vellarex.datong.intelligence.travel.activity.SearchActivity
import com.vellarex.datong.intelligence.travel.service.UpDataService
import com.vellarex.testing.ServerTest
import com.vellarex.testing.settleUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SearchActivityTest : ServerTest() {
    private fun SearchActivity.search(key: String): RecyclerView {
        findViewById<EditText>(R.id.activity_search_edt).setText(key)
        findViewById<android.view.View>(R.id.activity_search_btn).performClick()
        return findViewById(R.id.activity_search_result_recyclerView)
    }

    /** A line name finds the line both ways with forecasts; the keyword goes to the history the next search page shows. */
    @Test
    fun aSearchFindsALineWithForecastsAndIsRemembered() {
        val page = Robolectric.buildActivity(SearchActivity::class.java).setup().get()
        val results = page.search("2路").adapter as StationsAdapter
        // Rows appear before their forecasts, so the wait also requires every row's bean to be
        // filled.
        assertTrue(settleUntil { results.data.size == 2 && results.data.all { it.bean != null } })
        assertEquals(listOf("1", "2"), results.data.map { it.lineType })
        // The two rows are the two directions of one line, so the last stop of one is the first
        // stop of the other.
        assertEquals(results.data[0].lastStationName, results.data[1].firstStationName)

        // A fresh page shows the history, which the search above has just written.
        val again = Robolectric.buildActivity(SearchActivity::class.java).setup().get()
        assertTrue(again.findViewById<RecyclerView>(R.id.activity_search_result_recyclerView).adapter is SearchHistoryAdapter)
    }

    /** Typing shows the city's synced keywords; no match shows the server's message. */
    @Test
    fun suggestionsComeFromTheSyncedKeywordsAndNoMatchSaysSo() {
        // The service is started directly with no intent so that the keyword table is filled
        // before the page opens.
        Robolectric.buildService(UpDataService::class.java).create().startCommand(0, 1)
        assertTrue(settleUntil { KeywordDaoUtils.getKeyWords("路", LocationConfig.getCityCode()).isNotEmpty() })
        val page = Robolectric.buildActivity(SearchActivity::class.java).setup().get()
        page.findViewById<EditText>(R.id.activity_search_edt).setText("路")
        val list = page.findViewById<RecyclerView>(R.id.activity_search_result_recyclerView)
        // The adapter is checked right after setText, with no settling.
        assertTrue(list.adapter is SearchShortCutAdapter)

        page.search("没有这条线")
        // The no-match message arrives as a toast, so the test waits for the latest toast to
        // contain it.
        assertTrue(settleUntil { ShadowToast.getTextOfLatestToast()?.contains("没有找到") == true })
    }
}

/*
 * Runs keyword place searches through PoiSearchPresenter. search() binds a callback that stores
 * the result, starts the search and waits for it, failing the test if no result arrives.
 */
package com.vellarex.busintelligentonline.functional.amap.search

import com.amap.api.services.poisearch.PoiResult
import com.vellarex.testing.settleUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PoiSearchPresenterTest {
    private fun search(keyword: String): PoiResult {
        var result: PoiResult? = null
        val presenter = PoiSearchPresenter()
        presenter.bindView(PoiSearchCallback { result = it })
        presenter.onSearchPoint(RuntimeEnvironment.getApplication(), keyword)
        assertTrue(settleUntil { result != null })
        return result!!
    }

    @Test
    fun findsTheCitysPlacesByKeyword() {
        // Comparing lists checks both the order and the count of the four hits.
        assertEquals(listOf("大同市中医医院", "大同市第三人民医院", "大同市第一人民医院", "人民医院(公交站)"), search("医院").pois.map { it.title })
    }

    @Test
    fun aSearchThatFindsNothingGivesAnEmptyResult() {
        // A search with no hits must still call back with a result, or the wait in search() would
        // fail.
        assertTrue(search("游泳馆").pois.isEmpty())
    }
}

/*
 * Checks that AMapLocationPresenter reports a position or a failure to its bound callback.
 * locate() binds a callback that records whichever arrives, starts locating and waits for it; the
 * stub.location and stub.location.error properties, set per test and cleared afterwards, choose
 * the outcome.
 */
package com.vellarex.busintelligentonline.functional.amap.loaction

import com.amap.api.location.AMapLocation
import com.vellarex.testing.settleUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AMapLocationPresenterTest {
    private var fix: AMapLocation? = null
    private var failed = false

    private fun locate() {
        val presenter = AMapLocationPresenter(RuntimeEnvironment.getApplication())
        presenter.bindView(object : AMapLocationCallback {
            override fun onLocationFailed() { failed = true }
            override fun onLocationSuccess(aMapLocation: AMapLocation) { fix = aMapLocation }
        })
        presenter.onStartLocation()
        // The wait's result is not asserted: if nothing arrives, fix!! throws or failed stays
        // false in the test.
        settleUntil { fix != null || failed }
    }

    @After
    fun clear() {
        System.clearProperty("stub.location")
        System.clearProperty("stub.location.error")
    }

    @Test
    fun reportsTheDevicePositionWithItsCityAndPlace() {
        System.setProperty("stub.location", "40.1324,113.2962")   // at 大同站
        locate()
        // Coordinates are doubles, so they are compared within 1e-9.
        assertEquals(40.1324, fix!!.latitude, 1e-9)
        assertEquals(113.2962, fix!!.longitude, 1e-9)
        assertEquals("大同市", fix!!.city)
        assertEquals("大同站", fix!!.poiName)
    }

    @Test
    fun aLocatingErrorIsReportedAsAFailure() {
        System.setProperty("stub.location.error", "12")
        locate()
        assertTrue(failed)
    }
}

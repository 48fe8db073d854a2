/*
 * Reverse-geocodes a point through GeocodePresenter and checks the address that comes back: its
 * first POI, its city and the start of its formatted address.
 */
package com.vellarex.busintelligentonline.functional.amap.poi

import com.amap.api.maps.model.LatLng
import com.amap.api.services.geocoder.RegeocodeResult
import com.vellarex.testing.settleUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class GeocodePresenterTest {
    @Test
    fun findsTheNearestPlaceToAPoint() {
        var result: RegeocodeResult? = null
        val presenter = GeocodePresenter(RuntimeEnvironment.getApplication())
        // The callback only stores the result; the wait below is needed because it arrives
        // asynchronously.
        presenter.bindView(GeocodeCallback { result = it })
        presenter.getAddress(LatLng(40.0999, 113.2985))   // a few metres from 大同鼓楼
        assertTrue(settleUntil { result != null })
        val address = result!!.regeocodeAddress
        assertEquals("大同鼓楼", address.pois.first().title)
        assertEquals("大同市", address.city)
        // Only the prefix is checked, so the rest of the formatted address may vary.
        assertTrue(address.formatAddress.startsWith("大同市"))
    }
}

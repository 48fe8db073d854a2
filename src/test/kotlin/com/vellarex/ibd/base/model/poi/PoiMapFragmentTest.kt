/*
 * Opens PoiMapFragment in EasyMainActivity and checks the place picker. After the map loads, the
 * info panel names a place; a tap with no moves leaves it alone; a drag shows "正在搜索" and then the
 * place at the point under the pin's tip. Confirming posts a SearchPoiEvent that carries the
 * posMode from the intent, adds the place to PoiDao's history and finishes the activity. The test
 * is registered on the default EventBus only around this flow and unregisters in finally, so a
 * failed assertion can't leave it subscribed. A second test checks that confirming before any
 * place is found shows a toast and keeps the screen open.
 */
package com.vellarex.ibd.base.model.poi

import android.content.Intent
import android.graphics.Point
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.amap.api.maps.MapView
import com.vellarex.ibd.base.model.R
import com.vellarex.ibd.base.model.easy.EasyMainActivity
import com.vellarex.ibd.base.model.poi.dao.PoiDao
import com.vellarex.ibd.base.model.poi.event.SearchPoiEvent
import com.vellarex.testing.ServerTest
import com.vellarex.testing.loaded
import com.vellarex.testing.touch
import com.vellarex.testing.settleUntil
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class PoiMapFragmentTest : ServerTest() {
    /**
     * Every SearchPoiEvent received while this test is registered, in the order they arrive.
     */
    private val picked = mutableListOf<SearchPoiEvent>()

    /**
     * EventBus calls this for each posted SearchPoiEvent while the test object is registered.
     */
    @Subscribe
    fun onPicked(event: SearchPoiEvent) {
        picked.add(event)
    }

    @Test
    fun picksThePlaceUnderTheMarkerAndAnswersWithItsPosMode() {
        val intent = Intent(RuntimeEnvironment.getApplication(), EasyMainActivity::class.java)
            .putExtra("className", PoiMapFragment::class.java.name).putExtra("title", "地图选点").putExtra("posMode", 202)
        val activity = Robolectric.buildActivity(EasyMainActivity::class.java, intent).setup().get()
        // The locate item sits in EasyMainActivity's support action bar.
        assertNotNull(activity.findViewById<Toolbar>(R.id.easy_toolbar).menu.findItem(R.id.menu_action_location))
        EventBus.getDefault().register(this)
        try {
            val map = activity.findViewById<MapView>(R.id.poiMap).map
            map.loaded()
            val name = activity.findViewById<TextView>(R.id.poi_map_poiInfo_name_tv)
            // Waits for a real result: a name that is neither empty nor the searching text.
            assertTrue(settleUntil { name.text.isNotEmpty() && name.text != "正在搜索" })
            map.touch(moves = 0)
            assertTrue("a tap is no drag", name.text != "正在搜索")

            // A drag looks up the place under the pin's tip; the map can't move on the JVM, so the
            // projection gives a point far from any place, whose coordinates the result takes.
            map.touch(moves = 3)
            // The drag puts up the searching text at once, before any result arrives.
            assertEquals("正在搜索", name.text.toString())
            assertTrue(settleUntil { name.text != "正在搜索" })
            val pin = activity.findViewById<ImageView>(R.id.marker)
            // The pin's tip is the bottom centre of its image; projecting that screen point gives
            // the coordinates the picked place must carry.
            val under = map.projection.fromScreenLocation(Point(pin.left + pin.width / 2, pin.top + pin.height))

            activity.findViewById<TextView>(R.id.poi_map_poiInfo_commit_tv).performClick()
            // Exactly one event must arrive, with type 202 taken from the posMode extra.
            assertEquals(listOf(202), picked.map { it.type })
            assertEquals(name.text.toString(), picked[0].poiInfo.name)
            assertEquals(under.latitude to under.longitude, picked[0].poiInfo.lat to picked[0].poiInfo.lng)
            assertTrue(PoiDao.poiHistory.any { it.name == name.text.toString() })
            assertTrue(activity.isFinishing)
        } finally {
            EventBus.getDefault().unregister(this)
        }
    }

    @Test
    fun refusesToConfirmBeforeAPlaceIsFound() {
        val intent = Intent(RuntimeEnvironment.getApplication(), EasyMainActivity::class.java)
            .putExtra("className", PoiMapFragment::class.java.name).putExtra("posMode", 201)
        val activity = Robolectric.buildActivity(EasyMainActivity::class.java, intent).setup().get()
        // No map load happens here, so no place exists when confirm is tapped.
        activity.findViewById<TextView>(R.id.poi_map_poiInfo_commit_tv).performClick()
        assertEquals("未找到地点信息，请稍后再试！", ShadowToast.getTextOfLatestToast())
        assertTrue(!activity.isFinishing)
    }
}

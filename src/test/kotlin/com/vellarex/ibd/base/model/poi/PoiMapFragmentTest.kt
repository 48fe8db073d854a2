package com.vellarex.ibd.base.model.poi

import android.content.Intent
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.amap.api.maps.AMap
import com.amap.api.maps.MapView
import com.vellarex.ibd.base.model.R
import com.vellarex.ibd.base.model.easy.EasyMainActivity
import com.vellarex.ibd.base.model.poi.dao.PoiDao
import com.vellarex.ibd.base.model.poi.event.SearchPoiEvent
import com.vellarex.stub.server.StubServer
import com.vellarex.testing.settleUntil
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class PoiMapFragmentTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun server() {
            StubServer.start(18080)
        }
    }

    private val picked = mutableListOf<SearchPoiEvent>()

    @Subscribe
    fun onPicked(event: SearchPoiEvent) {
        picked.add(event)
    }

    /**
     * AMap's map engine (native, OpenGL) does not run on the JVM, so the map never reports that it
     * has loaded: its listener registry is called here as the engine calls it.
     */
    private fun mapLoaded(map: AMap) {
        val delegate = AMap::class.java.getDeclaredField("mapDelegate").apply { isAccessible = true }.get(map)
        val registry = delegate.javaClass.declaredFields.first { it.type.name == "com.amap.api.mapcore.util.g" }
            .apply { isAccessible = true }.get(delegate)
        val listeners = registry.javaClass.getMethod("a", Int::class.javaPrimitiveType)
            .invoke(registry, AMap.OnMapLoadedListener::class.java.hashCode()) as List<*>
        listeners.forEach { (it as AMap.OnMapLoadedListener).onMapLoaded() }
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
            mapLoaded(activity.findViewById<MapView>(R.id.poiMap).map)
            val name = activity.findViewById<TextView>(R.id.poi_map_poiInfo_name_tv)
            assertTrue(settleUntil { name.text.isNotEmpty() && name.text != "正在搜索" })

            activity.findViewById<TextView>(R.id.poi_map_poiInfo_commit_tv).performClick()
            assertEquals(listOf(202), picked.map { it.type })
            assertEquals(name.text.toString(), picked[0].poiInfo.name)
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
        activity.findViewById<TextView>(R.id.poi_map_poiInfo_commit_tv).performClick()
        assertEquals("未找到地点信息，请稍后再试！", ShadowToast.getTextOfLatestToast())
        assertTrue(!activity.isFinishing)
    }
}

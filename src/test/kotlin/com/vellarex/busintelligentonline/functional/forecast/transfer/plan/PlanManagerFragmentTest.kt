/*
 * Drives the transfer plans page inside EasyMainActivity against the test server and checks two
 * cases: a bus plan that is found, and a pair of places with no plan. The plans helper builds an
 * intent with the start and end places serialized to JSON by the app's own Gson, so the page
 * parses them with the same library the app uses. Each test waits on settleUntil before reading
 * the list or toast, because the plans are not there when the activity has just been set up.
 */
package com.vellarex.busintelligentonline.functional.forecast.transfer.plan

import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.vellarex.datong.intelligence.travel.R
import com.vellarex.datong.intelligence.travel.base.MyApp
import com.vellarex.ibd.base.model.bean.realtimebus.PoiInfo
import com.vellarex.ibd.base.model.easy.EasyMainActivity
import com.vellarex.stub.server.TransferGathering
import com.vellarex.testing.ServerTest
import com.vellarex.testing.settleUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class PlanManagerFragmentTest : ServerTest() {
    /** The plans page as the transfer tab opens it. */
    private fun plans(start: PoiInfo, end: PoiInfo): EasyMainActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), EasyMainActivity::class.java)
            .putExtra("className", PlanManagerFragment::class.java.name).putExtra("title", "线路详情")
            .putExtra("start", MyApp.getGson().toJson(start)).putExtra("end", MyApp.getGson().toJson(end))
        // setup() takes the activity through create, start and resume, so its views can be looked
        // up as soon as this returns.
        return Robolectric.buildActivity(EasyMainActivity::class.java, intent).setup().get()
    }

    @Test
    fun listsBusPlansWithTimeWalkAndLinesAndLogsTheSearch() {
        val page = plans(PoiInfo("华严寺", "", 40.10145, 113.28662), PoiInfo("山西大同大学", "", 40.0603, 113.3224))
        val list = page.findViewById<RecyclerView>(R.id.recyclerView)
        // The first row's holder stays null until the adapter has bound data, so the row is read
        // only after settleUntil reports that it exists.
        assertTrue(settleUntil { list.findViewHolderForAdapterPosition(0) != null })
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        // Walk 945 m to 鼓楼, ride line 1 to 大同大学, walk on.
        assertEquals("1路", row.findViewById<TextView>(R.id.plan_name_txt).text.toString())
        val details = row.findViewById<TextView>(R.id.plan_details_txt).text.toString()
        // Time and distances depend on routing, so only the shape is checked: minutes, kilometres,
        // a walk in metres or kilometres and a fare of 1.0, joined by bullets. The details text
        // doubles as the failure message.
        assertTrue(details, Regex("\\d+分钟•[\\d.]+公里•步行[\\d.]+(米|公里)•1.0元").matches(details))

        // The search must also be logged on the stub server at port 18080. Matching the start
        // latitude and the end longitude ties the logged search to this request.
        assertTrue(settleUntil {
            TransferGathering.on(18080).searches().any { it.startLatitude == 40.10145 && it.endLongitude == 113.3224 }
        })
    }

    @Test
    fun findsNoPlanBetweenPlacesThatNoLineJoins() {
        // 迎宾街 is served by line 5 only and 文瀛湖公园 by line 2 only.
        val page = plans(PoiInfo("迎宾街(公交站)", "", 40.073655, 113.271851), PoiInfo("文瀛湖公园", "", 40.09619, 113.3529))
        // The toast is what signals an empty result, so the list's item count of zero is checked
        // only after the toast has appeared.
        assertTrue(settleUntil { ShadowToast.getTextOfLatestToast() == "未找到出行方案" })
        assertEquals(0, page.findViewById<RecyclerView>(R.id.recyclerView).adapter!!.itemCount)
    }
}

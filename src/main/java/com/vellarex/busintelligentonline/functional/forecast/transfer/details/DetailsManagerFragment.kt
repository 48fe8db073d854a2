/*
 * Pages through the cached bus transfer plans, one PlanDetailsFragment per BusPath from
 * TransferPlanCache, starting at the "position" argument, with a row of dots marking the current
 * page. Start and end arrive as JSON PoiInfo arguments, and only their names reach the pages. A
 * page listener keeps position and the highlighted dot in step. The options-menu map action uses
 * that position to pick the BusPath and sends it, with this fragment's arguments, to
 * DetailsMapFragment hosted in EasyMainActivity, unless a login must happen first.
 */
package com.vellarex.busintelligentonline.functional.forecast.transfer.details

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.viewpager.widget.ViewPager
import com.amap.api.services.route.BusPath
import com.vellarex.busintelligentonline.functional.forecast.transfer.TransferPlanCache
import com.vellarex.datong.intelligence.travel.R
import com.vellarex.datong.intelligence.travel.base.MyApp
import com.vellarex.ibd.base.model.adapter.TabFragmentAdapter
import com.vellarex.ibd.base.model.base.BaseFragment
import com.vellarex.ibd.base.model.bean.realtimebus.PoiInfo
import com.vellarex.ibd.base.model.cache.ActiveCache
import com.vellarex.ibd.base.model.cache.UserLoginCache
import com.vellarex.ibd.base.model.easy.EasyMainActivity
import com.vellarex.ibd.base.model.util.dp2px
import com.vellarex.ibd.base.model.util.BtnClickUtils

/**
 * 换乘详情页面管理（换乘方案详情页面和地图页面，只展示换乘信息，未存储换乘方案）
 */
class DetailsManagerFragment : BaseFragment() {

    private lateinit var adapter: TabFragmentAdapter
    /**
     * 当前选择的换乘线路
     */
    private var position = 0
    /**
     * Snapshot of TransferPlanCache taken in initChildView; when null, the page reports an error
     * and closes.
     */
    private var list: List<BusPath>? = null
    private var start: PoiInfo? = null
    private var end: PoiInfo? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, onCreateOptionsMenu is not called and the map menu item never appears.
        setHasOptionsMenu(true)
    }

    override fun initRootView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater!!.inflate(R.layout.fragment_details_manager, container, false)
    }

    override fun initChildView() {
        list = TransferPlanCache.getCache()
        position = arguments?.getInt("position", 0) ?: 0
        // A missing name falls back to an empty title for the pages through the ?: below.
        start = MyApp.getGson().fromJson(arguments?.getString("start", "") ?: "", PoiInfo::class.java)
        end = MyApp.getGson().fromJson(arguments?.getString("end", "") ?: "", PoiInfo::class.java)
        // model is passed unchanged to every page.
        val model = arguments?.getInt("model", 0) ?: 0
        val busPathList = list
        if (busPathList != null) {
            val fragments = ArrayList<BaseFragment>()
            busPathList.forEach {
                fragments.add(PlanDetailsFragment.newInstance(it, model, start?.name ?: "", end?.name ?: ""))
            }
            adapter = TabFragmentAdapter(childFragmentManager)
            val viewPager = requireView().findViewById<ViewPager>(R.id.viewPager)
            viewPager.adapter = adapter
            adapter.setNewData(fragments)
            // Setting the limit to the page count keeps every plan page alive while swiping.
            requireView().findViewById<ViewPager>(R.id.viewPager).offscreenPageLimit = fragments.size
            requireView().findViewById<ViewPager>(R.id.viewPager).currentItem = position
            // count is the last index, so an empty list gives -1 and no dots are added.
            val count = fragments.size - 1
            val context = context!!
            val pointSize = context.dp2px(8f).toInt()
            // Each dot is 8dp square with 8dp side margins, and this one LayoutParams is shared by
            // every dot.
            val lps = LinearLayout.LayoutParams(pointSize, pointSize)
            lps.setMargins(pointSize, 0, pointSize, 0)
            if (count >= 0) {
                for (i in 0..count) {
                    val view = View(context)
                    // Only the dot at the starting position gets the highlighted drawable.
                    if (i == position) {
                        view.setBackgroundResource(R.drawable.icon_edit_line_end)
                    } else {
                        view.setBackgroundResource(R.drawable.icon_edit_line_start)
                    }
                    requireView().findViewById<LinearLayout>(R.id.point_root).addView(view, lps)
                }
            }
        } else {
            showLongToast("方案错误！")
            finishThis()
        }
    }

    override fun initListener() {
        requireView().findViewById<ViewPager>(R.id.viewPager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                // The field still holds the previous page here, so its dot is reset before the
                // field is updated; moving from page 0 to 2 resets dot 0 and then highlights dot
                // 2.
                requireView().findViewById<LinearLayout>(R.id.point_root).getChildAt(this@DetailsManagerFragment.position)
                    .setBackgroundResource(R.drawable.icon_edit_line_start)
                this@DetailsManagerFragment.position = position
                requireView().findViewById<LinearLayout>(R.id.point_root).getChildAt(this@DetailsManagerFragment.position)
                    .setBackgroundResource(R.drawable.icon_edit_line_end)
            }
        })
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_map, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == R.id.menu_action_details_map) {
            //跳转到地图页面
            val busPath = list?.get(position)
            if (busPath != null) {
                // The fragment's own arguments bundle is reused, so start, end, model and position
                // also travel to the map page along with busPath, className and title.
                val bundle = requireArguments()
                bundle.putParcelable("busPath", busPath)
                val context = requireContext()
                val mapClass = DetailsMapFragment::class.java
                val className = mapClass.name
                // Repeated fast taps are dropped, so only one map page or login screen opens.
                if (!BtnClickUtils.isFastDoubleClick()) {
                    //如果需要登录
                    if (ActiveCache.needLogin(className)) {
                        UserLoginCache.openLogin(context)
                    } else {
                        bundle.putString("className", className)
                        bundle.putString("title", "地图详情")
                        val intent = Intent(context, EasyMainActivity::class.java)
                        intent.putExtras(bundle)
                        context.startActivity(intent)
                    }
                }
            }
            // The map item is reported as handled even when nothing was opened.
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    override fun getTabName(): String {
        return "换乘详情页面管理页面"
    }
}

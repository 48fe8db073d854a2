/*
 * Lets the user pick an origin and a destination for a transit transfer search, shows the stored
 * trip history, and opens the route plan screen. The start and end labels open a POI search screen
 * with posMode 0 or 1, and the chosen point comes back as a SearchPoiEvent to searchLineResult.
 * History row taps, the search button and those events all lead to searchPlan. searchPlan checks
 * distance, double taps and login, then starts PlanManagerFragment with both points as JSON.
 * startData and endData hold the selection, and setStartData and setEndData keep the two labels in
 * step with them.
 */
package com.vellarex.busintelligentonline.functional.forecast.transfer.home

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.vellarex.busintelligentonline.event.TransferInfo
import com.vellarex.busintelligentonline.functional.forecast.transfer.dao.TransferDao
import com.vellarex.busintelligentonline.functional.forecast.transfer.plan.PlanManagerFragment
import com.vellarex.datong.intelligence.travel.R
import com.vellarex.datong.intelligence.travel.base.MyApp
import com.vellarex.ibd.base.model.adapter.BaseRecyclerViewAdapter
import com.vellarex.ibd.base.model.adapter.BaseRecyclerViewHolder
import com.vellarex.ibd.base.model.adapter.RecyclerViewBindDataInterface
import com.vellarex.ibd.base.model.base.BaseFragment
import com.vellarex.ibd.base.model.base.PageChangeListener
import com.vellarex.ibd.base.model.bean.realtimebus.PoiInfo
import com.vellarex.ibd.base.model.cache.ActiveCache
import com.vellarex.ibd.base.model.cache.UserLocationCache
import com.vellarex.ibd.base.model.cache.UserLoginCache
import com.vellarex.ibd.base.model.easy.EasyMainActivity
import com.vellarex.ibd.base.model.poi.PoiSearchFragment
import com.vellarex.ibd.base.model.poi.event.SearchPoiEvent
import com.vellarex.ibd.base.model.util.BtnClickUtils
import com.vellarex.ibd.base.model.util.getDistance
import com.google.android.material.floatingactionbutton.FloatingActionButton
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TransferFragment : BaseFragment(), PageChangeListener {
    /**
     * Created in initChildView, so showHistory (from onResume) relies on initChildView having run
     * first.
     */
    private lateinit var historyAdapter: BaseRecyclerViewAdapter<TransferInfo>

    /**
     * Null until a location or POI is chosen, and searchPlan fills it from the location cache when
     * it is still null.
     */
    private var startData: PoiInfo? = null
    /**
     * Null until chosen, and the search button refuses to search while it is null.
     */
    private var endData: PoiInfo? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered for the whole fragment lifetime, so POI results can arrive even when this
        // fragment is not on screen; onDestroy undoes it.
        EventBus.getDefault().register(this)
    }

    override fun initRootView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater!!.inflate(R.layout.fragment_transfer_search, container, false)
    }

    override fun initChildView() {
        val locationData = UserLocationCache.getLocationPoiInfo()
        // The origin defaults to the cached location. The label always reads "my location"; while
        // that cache is still empty, searchPlan takes the location once the first fix has come.
        startData = locationData
        view!!.findViewById<TextView>(R.id.tv_line_search_start_location).text = "我的位置"

        // Binding sets both names with origin and destination suffixes, and a tap on the row loads
        // both points and searches again.
        historyAdapter = BaseRecyclerViewAdapter(object : RecyclerViewBindDataInterface<TransferInfo> {
            override fun onBindData(bean: TransferInfo?, holder: BaseRecyclerViewHolder?, position: Int, type: Int, size: Int) {

                if (bean != null && holder != null) {
                    holder.getSubView<TextView>(R.id.start_poi_txt).text = bean.start.name + "（起点）"
                    holder.getSubView<TextView>(R.id.end_poi_txt).text = bean.end.name + "（终点）"
                    // The listener is replaced on every bind, so a recycled row always acts on the
                    // bean it currently shows.
                    holder.getSubView<RelativeLayout>(R.id.rl_item).setOnClickListener(object : View.OnClickListener {
                        override fun onClick(p0: View?) {
                            setStartData(bean.start)
                            setEndData(bean.end)
                            searchPlan()
                        }

                    })
                }
            }

            override fun getItemLayoutId(viewType: Int): Int {
                return R.layout.item_transfer_history
            }
        })
        view!!.findViewById<RecyclerView>(R.id.transfer_recyclerView).adapter = historyAdapter

        view!!.findViewById<RecyclerView>(R.id.transfer_recyclerView).layoutManager = LinearLayoutManager(context!!)

    }


    override fun onResume() {
        super.onResume()
        // Reloads history from TransferDao each time the fragment resumes, so the list matches the
        // stored data after returning from other screens.
        showHistory()
    }

    override fun initListener() {
        super.initListener()

        view!!.findViewById<TextView>(R.id.tv_line_search_start_location).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val intent = Bundle()
                intent.putInt("posMode", 0)
                val ctx = context!!
                val name = PoiSearchFragment::class.java.name
                // The double-click guard comes before the login check, so a quick second tap
                // neither opens login nor starts a second search screen.
                if (!BtnClickUtils.isFastDoubleClick()) {
                    // If this screen needs login, only the login flow opens, and the user must tap
                    // again afterwards.
                    if (ActiveCache.needLogin(name)) {
                        UserLoginCache.openLogin(ctx)
                    } else {
                        intent.putString("className", name)
                        intent.putString("title", "请选择出发地点")
                        val startIntent = Intent(ctx, EasyMainActivity::class.java)
                        startIntent.putExtras(intent)
                        ctx.startActivity(startIntent)
                    }
                }

            }

        })
        view!!.findViewById<TextView>(R.id.tv_line_search_end_location).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val intent = Bundle()
                // Same flow as the origin label, but with posMode 1 and the destination title.
                intent.putInt("posMode", 1)
                val ctx = context!!
                val name = PoiSearchFragment::class.java.name
                if (!BtnClickUtils.isFastDoubleClick()) {
                    if (ActiveCache.needLogin(name)) {
                        UserLoginCache.openLogin(ctx)
                    } else {
                        intent.putString("className", name)
                        intent.putString("title", "请选择目的地点")
                        val startIntent = Intent(ctx, EasyMainActivity::class.java)
                        startIntent.putExtras(intent)
                        ctx.startActivity(startIntent)
                    }
                }

            }

        })

        view!!.findViewById<FloatingActionButton>(R.id.fab_search_swap_location).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                swapData()
            }
        })


        view!!.findViewById<TextView>(R.id.btn_line_search).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Only the destination is required here, because searchPlan can still take the
                // origin from the location cache.
                if (endData == null) {
                    showLongToast("请选择目的地后再试")
                } else {
                    searchPlan()
                }
            }
        })

        view!!.findViewById<ImageView>(R.id.iv_clean).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                AlertDialog.Builder(context!!)
                    .setMessage("是否清除记录?")
                    .setPositiveButton("清除", object : DialogInterface.OnClickListener {
                        override fun onClick(p0: DialogInterface?, p1: Int) {
                            // showHistory runs after clearing so the list empties and the clear
                            // bar is hidden.
                            TransferDao.clearHistory()
                            showHistory()
                        }

                    })
                    .setNegativeButton("取消", null)
                    .show()
            }
        })
    }


    fun showHistory() {
        val transferHistory = TransferDao.geTransferHistory()
        historyAdapter.setNewData(transferHistory)
        // The clear bar is shown only when the adapter holds at least one record, and it is hidden
        // for a null or empty list.
        if (historyAdapter.data != null && !historyAdapter.data.isEmpty()) {
            view!!.findViewById<RelativeLayout>(R.id.rl_clean).visibility = View.VISIBLE
        } else {
            view!!.findViewById<RelativeLayout>(R.id.rl_clean).visibility = View.GONE
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun searchLineResult(event: SearchPoiEvent) {
        // Type 0 sets the origin and any other type sets the destination. The search runs at once,
        // but it returns silently when the other point is still missing.
        if (event.type == 0) {
            setStartData(event.poiInfo)
        } else {
            setEndData(event.poiInfo)
        }
        searchPlan()
    }

    fun setStartData(poiInfo: PoiInfo?) {
        this.startData = poiInfo
        // A null point or a point with no name gives an empty label, while the field still takes
        // the given value.
        view!!.findViewById<TextView>(R.id.tv_line_search_start_location).text = if (poiInfo?.name != null) poiInfo.name else ""
    }

    fun setEndData(poiInfo: PoiInfo?) {
        this.endData = poiInfo
        view!!.findViewById<TextView>(R.id.tv_line_search_end_location).text = if (poiInfo?.name != null) poiInfo.name else ""
    }

    /**
     * Swaps the fields and then redraws both labels through the setters. For example, start null
     * and end A become start A and end null, which leaves the destination label empty.
     */
    private fun swapData() {
        val tempStart = startData
        startData = endData
        endData = tempStart

        setStartData(startData)
        setEndData(endData)
    }

    fun searchPlan() {
        // A still-empty origin is resolved from the location cache only at this point, so a fix
        // that arrives after the screen opened is still used.
        if (startData == null) startData = UserLocationCache.getLocationPoiInfo()
        if (startData == null || endData == null) return
        //如果距离太近，不查询
        val startLat = startData!!.lat
        val startLng = startData!!.lng
        val endLat = endData!!.lat
        val endLng = endData!!.lng
        // Point pairs less than 300 apart, as measured by getDistance, only show a toast and never
        // open the plan screen.
        if (getDistance(startLat, startLng, endLat, endLng) < 300) {
            showLongToast("查询距离太近，建议步行或请重新选择目的地")
            return
        }

        // Both points are passed to the plan screen as Gson JSON strings under the keys start and
        // end.
        val startJson = MyApp.getGson().toJson(startData)
        val endJson = MyApp.getGson().toJson(endData)
        val intent = Bundle()
        intent.putString("start", startJson)
        intent.putString("end", endJson)
        val ctx = context!!
        val name = PlanManagerFragment::class.java.name
        // The guard runs after the distance check, so a rapid repeat from a button, a row or an
        // event does not open the plan screen twice.
        if (!BtnClickUtils.isFastDoubleClick()) {
            if (ActiveCache.needLogin(name)) {
                UserLoginCache.openLogin(ctx)
            } else {
                intent.putString("className", name)
                intent.putString("title", "线路详情")
                val startIntent = Intent(ctx, EasyMainActivity::class.java)
                startIntent.putExtras(intent)
                ctx.startActivity(startIntent)
            }
        }
    }

    /**
     * Page changes need no handling here.
     */
    override fun onPageChanged(title: String?, position: Int) {

    }

    /**
     * The label this fragment shows as its tab.
     */
    override fun getTabName(): String {
        return "换乘导航"
    }
}

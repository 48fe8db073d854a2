/*
 * Plans bicycle rides between two places passed in as JSON arguments. A refresh converts both
 * places with GpsUtils.gcj02_To_Gps84 and asks the bike presenter for the station nearest to each.
 * bikeSuccess then asks the search presenter for ride routes between those two stations when they
 * are more than 100 apart by GpsUtils.getDistance. onRideRouteSearched sorts the routes and fills
 * the list, and tapping a row opens the detail screen or the login screen. The pull-to-refresh
 * spinner is switched on in onRefresh and switched off again by the ride, finish and failure
 * callbacks.
 */
package com.vellarex.busintelligentonline.functional.forecast.transfer.plan

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.amap.api.services.route.BusRouteResult
import com.amap.api.services.route.RidePath
import com.amap.api.services.route.RideRouteResult
import com.amap.api.services.route.WalkRouteResult
import com.vellarex.busintelligentonline.event.getLatLonPoint
import com.vellarex.busintelligentonline.functional.forecast.transfer.details.BicyclerMapFragment
import com.vellarex.busintelligentonline.functional.forecast.transfer.gathering.BikeChosePresenter
import com.vellarex.datong.intelligence.travel.R
import com.vellarex.datong.intelligence.travel.base.MyApp
import com.vellarex.ibd.base.model.adapter.BaseRecyclerViewAdapter
import com.vellarex.ibd.base.model.adapter.BaseRecyclerViewHolder
import com.vellarex.ibd.base.model.adapter.RecyclerViewBindDataInterface
import com.vellarex.ibd.base.model.base.BaseMvpFragment
import com.vellarex.ibd.base.model.base.PageChangeListener
import com.vellarex.ibd.base.model.bean.ResultBean
import com.vellarex.ibd.base.model.bean.realtimebus.BikeNearStation
import com.vellarex.ibd.base.model.bean.realtimebus.BikeRequest
import com.vellarex.ibd.base.model.bean.realtimebus.BikeStationRequest
import com.vellarex.ibd.base.model.bean.realtimebus.PoiInfo
import com.vellarex.ibd.base.model.cache.ActiveCache
import com.vellarex.ibd.base.model.cache.UserLoginCache
import com.vellarex.ibd.base.model.easy.EasyMainActivity
import com.vellarex.ibd.base.model.util.BtnClickUtils
import com.vellarex.ibd.base.model.util.GpsUtils
import com.vellarex.ibd.base.model.util.toDoubleSafely

/**
 * Acts as the view for two presenters: the inherited SearchPlanPresenter for route search, and a
 * separately managed BikeChosePresenter for the station lookup.
 */
class BicycleFragment : BaseMvpFragment<SearchPlanPresenter.SearchPlanCallback, SearchPlanPresenter>(), SearchPlanPresenter.SearchPlanCallback,
        PageChangeListener, SwipeRefreshLayout.OnRefreshListener, BikeChosePresenter.BikeChoseCallback {

    companion object {
        /**
         * Uses the given bundle as the fragment's arguments, so it must carry the "start" and
         * "end" JSON strings that initChildView reads.
         */
        fun getInstance(bundle: Bundle): BicycleFragment {
            val planResult = BicycleFragment()
            planResult.arguments = bundle
            return planResult
        }
    }

    /**
     * Created and bound in onCreate and unbound in onDestroy, so it is only usable between those
     * two calls.
     */
    private lateinit var bikePresenter: BikeChosePresenter
    private var start: PoiInfo? = null
    private var end: PoiInfo? = null
    /**
     * Filled by bikeSuccess and shared by every list row, which shows their names and hands them
     * to the detail screen as JSON.
     */
    private var startBike: BikeNearStation? = null
    private var endBike: BikeNearStation? = null
    private lateinit var busAdapter: BaseRecyclerViewAdapter<RidePath>
    /**
     * Passed unchanged to every search, so this tab only ever requests ride routes.
     */
    private var searchModel = SearchPlanPresenter.PlanType.RIDE

    /**
     * Does nothing if either place failed to parse. The order of the two requests matters, because
     * bikeSuccess takes the first returned station as the pick-up point and the second as the
     * drop-off point.
     */
    override fun onRefresh() {
        if (start == null || end == null) {
            return
        }
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = true
        val startP = GpsUtils.gcj02_To_Gps84(start!!.lat, start!!.lng)
        val startBk = BikeStationRequest("0", startP[0].toString(), startP[1].toString())
        val endP = GpsUtils.gcj02_To_Gps84(end!!.lat, end!!.lng)
        val endBk = BikeStationRequest("1", endP[0].toString(), endP[1].toString())
        val bikeRequest = BikeRequest(arrayListOf(startBk, endBk))
        bikePresenter.getNearbyBike(bikeRequest)
    }

    override fun initPresenter(): SearchPlanPresenter {
        return SearchPlanPresenter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bikePresenter = BikeChosePresenter()
        bikePresenter.bindView(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        bikePresenter.unBindView()
    }

    override fun initRootView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater!!.inflate(R.layout.fragment_recycler, container, false)
    }

    /**
     * Loads data only once, the first time this tab is selected with both places known. After that
     * the list is non-empty and only a manual pull refreshes it.
     */
    override fun onPageChanged(tag: String?, position: Int) {
        if (tag == toString()) {
            if (busAdapter.data.isEmpty()) {
                if (start != null && end != null) {
                    onRefresh()
                }
            }
        }
    }

    override fun initListener() {
    }

    override fun initChildView() {
        super.initChildView()
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).setOnRefreshListener(this)
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).setColorSchemeResources(com.vellarex.model.pay.R.color.colorPrimary)
        val inGson = MyApp.getGson()
        // Gson returns null for an empty string, so a missing argument leaves the place null and
        // onRefresh returns without doing anything.
        start = inGson.fromJson(arguments?.getString("start", "") ?: "", PoiInfo::class.java)
        end = inGson.fromJson(arguments?.getString("end", "") ?: "", PoiInfo::class.java)
        busAdapter = BaseRecyclerViewAdapter<RidePath>(object : RecyclerViewBindDataInterface<RidePath> {
            override fun onBindData(t: RidePath?, holder: BaseRecyclerViewHolder?, position: Int, itemViewType: Int, size: Int) {
                if (t != null && holder != null) {
                    // Every row shows the same station names, taken from the latest bikeSuccess,
                    // whichever path the row holds.
                    holder.getSubView<TextView>(R.id.plan_name_txt).text = "${startBike?.dotName ?: ""}取车，${endBike?.dotName ?: ""}还车"
                    holder.getSubView<TextView>(R.id.plan_details_txt).text = "骑行距离：${BusPathUtils.getFriendlyLength(t.distance.toInt())}，" +
                            "大约耗时：${BusPathUtils.getFriendlyTime(t.duration.toInt())}"
                    // Writes the chosen path and both stations into this fragment's own arguments
                    // bundle. Those same arguments are forwarded as the extras of the next
                    // activity.
                    holder.getSubView<LinearLayout>(R.id.ll_item).setOnClickListener({
                        val bundle = this@BicycleFragment.arguments
                        bundle!!.putParcelable("ridePath", busAdapter.data[position])
                        bundle.putString("startBike", MyApp.getGson().toJson(startBike))
                        bundle.putString("endBike", MyApp.getGson().toJson(endBike))
                        val clsName: String = BicyclerMapFragment::class.java.name
                        val mContext = context!!
                        if (!BtnClickUtils.isFastDoubleClick()) {
                            // Whether a login is needed is decided by the detail fragment's class
                            // name, which is also passed on as "className" so EasyMainActivity can
                            // show that screen.
                            if (ActiveCache.needLogin(clsName)) {
                                UserLoginCache.openLogin(mContext)
                            } else {
                                bundle.putString("className", clsName)
                                bundle.putString("title", "线路详情")
                                val intent = Intent(mContext, EasyMainActivity::class.java)
                                intent.putExtras(bundle)
                                mContext.startActivity(intent)
                            }
                        }
                    })
                }
            }

            override fun getItemLayoutId(viewType: Int): Int {
                return R.layout.item_bus_plan_result
            }
        })

        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(context!!)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = busAdapter
    }

    override fun getTabName(): String {
        return "骑行出行"
    }

    override fun onBusRouteSearched(result: BusRouteResult?) {
    }

    override fun onWalkRouteSearched(result: WalkRouteResult?) {
    }

    /**
     * Stops the spinner before anything else. A null result is silently ignored and leaves the
     * list as it was.
     */
    override fun onRideRouteSearched(re: RideRouteResult?) {
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false
        if (re != null) {
            val busPaths = re.paths
            if (busPaths == null || busPaths.isEmpty()) {
                showLongToast("未找到出行方案")
            } else {
                //按时间从小到大排序
                if (busPaths.size > 1) {
                    // Sorts the list in place, so the unsorted re.paths passed to setNewData is
                    // the same, now ordered list. For example, durations 900, 300 and 600 show as
                    // 300, 600, 900.
                    busPaths.sortBy { it.duration }
                }
                busAdapter.setNewData(re.paths)
            }
        }
    }

    override fun onRequestBegin(requestTag: Any?) {
    }

    /**
     * Any request finishing clears the spinner, which also covers the lookups where bikeSuccess
     * shows nothing.
     */
    override fun onRequestFinish(requestTag: Any?) {
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false
    }

    /**
     * Shows the presenter's message as given, after stopping the spinner.
     */
    override fun onFail(requestTag: Any?, msg: String?) {
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false
        showLongToast(msg)
    }

    override fun bikeSuccess(data: ResultBean<List<BikeNearStation>>) {
        try {
            // Requires exactly two stations. Any other count keeps the old stations and the old
            // list without a message.
            if (data.code == 0 && data.data.size == 2) {
                startBike = data.data[0]
                endBike = data.data[1]
                // A station without coordinates cannot be routed to, so the lookup ends here with
                // a toast.
                if (startBike!!.dotLat.isNullOrEmpty() || startBike!!.dotLng.isNullOrEmpty()
                        || endBike!!.dotLng.isNullOrEmpty() || endBike!!.dotLat.isNullOrEmpty()) {
                    showLongToast("未找到方案")
                    return
                }
                val startLat = startBike!!.dotLat.toDoubleSafely()
                val startLng = startBike!!.dotLng.toDoubleSafely()
                val endLat = endBike!!.dotLat.toDoubleSafely()
                val endLng = endBike!!.dotLng.toDoubleSafely()
                // Stations 100 or less apart produce no search. For example, if both places share
                // one nearest station, the distance is 0 and the list keeps its previous content.
                if (GpsUtils.getDistance(startLat, startLng, endLat, endLng) > 100) {
                    //距离大于100才规划骑行路线
                    presenter.search(startBike!!.getLatLonPoint(), endBike!!.getLatLonPoint(), searchModel)
                }
            }
        } catch (e: Exception) {
            // Any exception during parsing or the search call is only printed, so the screen stays
            // as it was.
            e.printStackTrace()
        }
    }

}

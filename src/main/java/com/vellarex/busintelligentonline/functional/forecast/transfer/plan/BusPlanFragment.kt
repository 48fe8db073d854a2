/*
 * Shows public-transit route plans between two points and opens a details screen for the one the
 * user taps. The start and end points arrive as JSON in the fragment arguments and are handed to
 * the presenter, which reports back through the search callbacks. Each search turns the refresh
 * spinner on, and both the success and failure callbacks turn it off. Bus results are sorted by
 * duration before the list shows them. Tapping a row caches the whole list and passes the tapped
 * position on through the arguments bundle.
 */
package com.vellarex.busintelligentonline.functional.forecast.transfer.plan

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.amap.api.services.route.BusPath
import com.amap.api.services.route.BusRouteResult
import com.amap.api.services.route.RideRouteResult
import com.amap.api.services.route.WalkRouteResult
import com.vellarex.busintelligentonline.event.getLatLngPoint
import com.vellarex.busintelligentonline.functional.forecast.transfer.TransferPlanCache
import com.vellarex.busintelligentonline.functional.forecast.transfer.details.DetailsManagerFragment
import com.vellarex.datong.intelligence.travel.R
import com.vellarex.datong.intelligence.travel.base.MyApp
import com.vellarex.ibd.base.model.adapter.BaseRecyclerViewAdapter
import com.vellarex.ibd.base.model.adapter.BaseRecyclerViewHolder
import com.vellarex.ibd.base.model.adapter.RecyclerViewBindDataInterface
import com.vellarex.ibd.base.model.adapter.RecyclerViewClickListenerImpl
import com.vellarex.ibd.base.model.adapter.RecyclerViewOnItemClickListener
import com.vellarex.ibd.base.model.base.BaseMvpFragment
import com.vellarex.ibd.base.model.base.PageChangeListener
import com.vellarex.ibd.base.model.bean.realtimebus.PoiInfo
import com.vellarex.ibd.base.model.cache.ActiveCache
import com.vellarex.ibd.base.model.cache.UserLoginCache
import com.vellarex.ibd.base.model.easy.EasyMainActivity
import com.vellarex.ibd.base.model.util.BtnClickUtils
import kotlinx.android.synthetic.main.fragment_recycler.*

/**
 * 公交换乘方案Fragment
 */
class BusPlanFragment : BaseMvpFragment<SearchPlanPresenter.SearchPlanCallback, SearchPlanPresenter>(),
    SearchPlanPresenter.SearchPlanCallback, PageChangeListener, SwipeRefreshLayout.OnRefreshListener {

    private lateinit var busAdapter: BaseRecyclerViewAdapter<BusPath>
    private var start: PoiInfo? = null
    private var end: PoiInfo? = null
    // Only assigned here, so every search and every click in this class runs in BUS mode.
    private var searchModel: SearchPlanPresenter.PlanType = SearchPlanPresenter.PlanType.BUS

    companion object {

        /**
         * The bundle should carry "start" and "end" PoiInfo JSON strings, which initChildView
         * parses.
         */
        fun getInstance(bundle: Bundle): BusPlanFragment {
            val frg = BusPlanFragment()
            frg.arguments = bundle
            return frg
        }
    }

    override fun initPresenter(): SearchPlanPresenter {
        return SearchPlanPresenter()
    }

    override fun initRootView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater!!.inflate(R.layout.fragment_recycler, container, false)
    }

    override fun initChildView() {
        super.initChildView()
        swipeRefreshLayout.setOnRefreshListener(this)
        swipeRefreshLayout.setColorSchemeResources(com.vellarex.model.pay.R.color.colorPrimary)

        // A null parse result leaves start null, and searchBus then skips the request.
        start = MyApp.getGson()
            .fromJson(arguments?.getString("start", "") ?: "", PoiInfo::class.java)

        end = MyApp.getGson()
            .fromJson(arguments?.getString("end", "") ?: "", PoiInfo::class.java)
        // Each row's text comes from BusPathUtils, and null beans or holders are skipped rather
        // than bound.
        busAdapter = BaseRecyclerViewAdapter(object : RecyclerViewBindDataInterface<BusPath> {
            override fun onBindData(
                bean: BusPath?,
                holder: BaseRecyclerViewHolder?,
                position: Int,
                type: Int,
                size: Int
            ) {
                if (bean != null && holder != null) {
                    (holder.getSubView<TextView>(R.id.plan_name_txt)).text = BusPathUtils.getBusLineName(bean)
                    (holder.getSubView<TextView>(R.id.plan_details_txt)).text = BusPathUtils.getBusDetails(bean)
                }
            }

            override fun getItemLayoutId(viewType: Int): Int {
                return R.layout.item_bus_plan_result
            }

        })
        recyclerView.layoutManager = LinearLayoutManager(context!!)
        recyclerView.adapter = busAdapter
        // Searches right after the views are ready, so the list fills on first display without a
        // pull.
        searchBus()
    }

    // Requests a search only when both endpoints exist; otherwise no request is made and the
    // spinner stays off.
    private fun searchBus() {
        start?.let { s ->
            end?.let { e ->
                swipeRefreshLayout.isRefreshing = true
                presenter.search(s.getLatLngPoint(), e.getLatLngPoint(), searchModel)
            }
        }
    }

    override fun initListener() {
        recyclerView.addOnItemTouchListener(
            RecyclerViewClickListenerImpl(
                recyclerView,
                object : RecyclerViewOnItemClickListener {
                    override fun onItemClick(view: View?, position: Int) {
                        // ALL and BUS open the details screen, and any other mode ignores the tap.
                        when (searchModel) {
                            SearchPlanPresenter.PlanType.ALL,
                            SearchPlanPresenter.PlanType.BUS -> {
                                // This is the fragment's own arguments bundle, so the puts below
                                // change it in place and the start and end entries reach the
                                // details screen along with them.
                                val bundle = arguments!!
                                // Caches the full, already sorted list so the details screen can
                                // pick the route by the position stored next.
                                TransferPlanCache.setCache(busAdapter.data)
                                bundle.putInt("position", position)
                                // Encodes the mode as 0 for BUS and 1 for ALL.
                                bundle.putInt("model", if (searchModel == SearchPlanPresenter.PlanType.BUS) 0 else 1)
                                val ctx = this@BusPlanFragment.context!!
                                val name = DetailsManagerFragment::class.java.name
                                // Runs after the cache and bundle writes, so a rejected fast
                                // double tap still leaves those changes in place.
                                if (BtnClickUtils.isFastDoubleClick()) {
                                    return
                                }
                                // If the details screen needs login, the login screen opens
                                // instead and nothing else happens.
                                if (ActiveCache.needLogin(name)) {
                                    UserLoginCache.openLogin(ctx)
                                    return
                                }
                                // The host activity receives the target fragment's class name and
                                // the screen title as extras.
                                bundle.putString("className", name)
                                bundle.putString("title", "线路详情")
                                val intent = Intent(ctx, EasyMainActivity::class.java)
                                intent.putExtras(bundle)
                                ctx.startActivity(intent)
                            }
                            else -> {

                            }
                        }
                    }

                    override fun onItemLongClick(view: View?, position: Int) {
                    }
                })
        )
    }

    override fun onRefresh() {
        //重新搜索方案
        searchBus()
    }

    // The spinner stops first, so it ends even when the result is null and nothing else changes.
    override fun onBusRouteSearched(result: BusRouteResult?) {
        swipeRefreshLayout.isRefreshing = false
        result?.let {
            if (null == it.paths || it.paths.isEmpty()) {
                this.showLongToast("未找到出行方案")
            } else {
                // Sorts the result's own list in place by ascending duration; for example,
                // durations 1800 and 1200 become 1200 then 1800. Row positions therefore match the
                // sorted order that the click handler caches.
                if (it.paths.size > 1) {
                    it.paths.sortBy { t->  t.duration }
                }
                busAdapter.setNewData(result.paths)
            }
        }
    }

    override fun onWalkRouteSearched(result: WalkRouteResult?) {
    }

    override fun onRideRouteSearched(result: RideRouteResult?) {
    }

    // Stops the spinner and shows the presenter's message; the list keeps whatever it showed
    // before.
    override fun onFail(presenter: Any?, msg: String?) {
        swipeRefreshLayout.isRefreshing = false
        this.showLongToast(msg)
    }

    override fun onRequestBegin(presenter: Any?) {
    }

    override fun onRequestFinish(presenter: Any?) {
    }

    // Label shown on this page's tab.
    override fun getTabName(): String {
        return "公交出行"
    }

    override fun onPageChanged(tag: String?, position: Int) {
    }

}

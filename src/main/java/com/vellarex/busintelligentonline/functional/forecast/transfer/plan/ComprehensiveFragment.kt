/*
 * Shows bus transfer plans between two points that arrive as PoiInfo JSON in the fragment
 * arguments, and opens a details screen when one is tapped. A search goes to SearchPlanPresenter
 * on pull-to-refresh, or when the pager reports this page as shown while the list is still empty.
 * The presenter answers through onBusRouteSearched, which sorts the paths by duration and loads
 * them into the adapter. A tap caches the whole list in TransferPlanCache and sends the tapped
 * position and a mode flag to EasyMainActivity, unless a login is needed first. initChildView must
 * run before either search path, because it sets start, end and busAdapter.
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
 * 综合出行
 */
class ComprehensiveFragment : BaseMvpFragment<SearchPlanPresenter.SearchPlanCallback, SearchPlanPresenter>(),
        SearchPlanPresenter.SearchPlanCallback, PageChangeListener, SwipeRefreshLayout.OnRefreshListener {

    private var start: PoiInfo? = null          //起始点
    private var end: PoiInfo? = null            //结束点
    private var busAdapter: BaseRecyclerViewAdapter<BusPath>? = null
    // This is private and never reassigned in this class, so searches always use ALL and taps
    // always take the ALL branch with model 1.
    private var searchModel = SearchPlanPresenter.PlanType.ALL      //搜索类型

    override fun getTabName() = "综合出行"

    // Nothing is searched if either endpoint failed to parse; otherwise the spinner stays on until
    // onBusRouteSearched or onFail clears it.
    override fun onRefresh() {
        if (start != null && end != null) {
            swipeRefreshLayout.isRefreshing = true
            presenter.search(start!!.getLatLngPoint(), end!!.getLatLngPoint(), searchModel)
        }
    }

    override fun initPresenter() = SearchPlanPresenter()

    override fun initRootView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater!!.inflate(R.layout.fragment_recycler, container, false)
    }

    override fun onPageChanged(obj: String, position: Int) {
        // The pager names the shown page by its toString value, so only this fragment reacts, and
        // only while no plans are loaded; returning to a filled tab does not search again.
        if (obj == toString() && busAdapter != null && busAdapter!!.data.isEmpty()) {
            if (start != null && end != null) {
                swipeRefreshLayout.isRefreshing = true
                presenter.search(start!!.getLatLngPoint(), end!!.getLatLngPoint(), searchModel)
            }
        }
    }

    override fun initChildView() {
        super.initChildView()
        swipeRefreshLayout.setOnRefreshListener(this)
        swipeRefreshLayout.setColorSchemeResources(com.vellarex.model.pay.R.color.colorPrimary)
        // A missing argument becomes an empty string, which Gson parses to null; the null checks
        // in onRefresh and onPageChanged then skip the search.
        start = MyApp.getGson().fromJson(arguments?.getString("start", "") ?: "", PoiInfo::class.java)
        end = MyApp.getGson().fromJson(arguments?.getString("end", "") ?: "", PoiInfo::class.java)
        busAdapter = BaseRecyclerViewAdapter(object : RecyclerViewBindDataInterface<BusPath> {

            override fun onBindData(bean: BusPath?, holder: BaseRecyclerViewHolder?, position: Int, type: Int, size: Int) {
                // Rows with a null bean or holder are left unbound and keep whatever text the
                // recycled view had.
                if (bean == null || holder == null) {
                    return
                }
                holder.getSubView<TextView>(R.id.plan_name_txt).text = BusPathUtils.getBusLineName(bean)
                holder.getSubView<TextView>(R.id.plan_details_txt).text = BusPathUtils.getBusDetails(bean)
            }

            override fun getItemLayoutId(viewType: Int): Int {
                return R.layout.item_bus_plan_result
            }
        })
        recyclerView.layoutManager = LinearLayoutManager(context!!)
        recyclerView.adapter = busAdapter
    }

    override fun initListener() {
        recyclerView.addOnItemTouchListener(object : RecyclerViewClickListenerImpl(recyclerView, object : RecyclerViewOnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                // Both branches are identical except for the "model" value: BUS sends 0 and ALL
                // sends 1.
                when (searchModel) {
                    SearchPlanPresenter.PlanType.BUS -> {   //跳转至详情页面
                        // The fragment's own arguments bundle is changed in place, so position,
                        // model, className and title stay in it and are overwritten on the next
                        // tap.
                        val bundle = arguments!!
                        // The full current list is cached instead of being put in the intent; only
                        // the tapped index travels in the bundle.
                        TransferPlanCache.setCache(busAdapter!!.data)
                        bundle.putInt("position", position)
                        bundle.putInt("model", 0)
                        val ctx = context!!
                        val name = DetailsManagerFragment::class.java.name
                        // The tap is dropped entirely when BtnClickUtils reports a fast double
                        // click.
                        if (!BtnClickUtils.isFastDoubleClick()) {
                            // When a login is needed, only the login screen opens, and the tap is
                            // not repeated afterwards.
                            if (ActiveCache.needLogin(name)) {
                                UserLoginCache.openLogin(ctx)
                            } else {
                                // The details fragment's class name and the title go into the same
                                // bundle that becomes the intent extras.
                                bundle.putString("className", name)
                                bundle.putString("title", "线路详情")
                                val intent = Intent(ctx, EasyMainActivity::class.java)
                                intent.putExtras(bundle)
                                ctx.startActivity(intent)
                            }
                        }
                    }
                    SearchPlanPresenter.PlanType.ALL -> {       //跳转至综合详情页面
                        val bundle = arguments!!
                        TransferPlanCache.setCache(busAdapter!!.data)
                        bundle.putInt("position", position)
                        // Model 1 marks the comprehensive case, as opposed to the 0 sent by the
                        // BUS branch.
                        bundle.putInt("model", 1)
                        val ctx = context!!
                        val name = DetailsManagerFragment::class.java.name
                        if (!BtnClickUtils.isFastDoubleClick()) {
                            if (ActiveCache.needLogin(name)) {
                                UserLoginCache.openLogin(ctx)
                            } else {
                                bundle.putString("className", name)
                                bundle.putString("title", "线路详情")
                                val intent = Intent(ctx, EasyMainActivity::class.java)
                                intent.putExtras(bundle)
                                ctx.startActivity(intent)
                            }
                        }
                    }
                    else -> {}
                }
            }

            override fun onItemLongClick(view: View, position: Int) {

            }

        }) {})
    }

    override fun onRequestBegin(presenter: Any?) {

    }

    override fun onRequestFinish(presenter: Any?) {

    }

    override fun onFail(presenter: Any?, msg: String?) {
        // The presenter's message is shown, and the list keeps any plans it already had.
        swipeRefreshLayout.isRefreshing = false
        showLongToast(msg)
    }

    /**
     * 步行路径查询回调
     */
    override fun onWalkRouteSearched(result: WalkRouteResult?) {

    }

    /**
     * 公交路径回调
     */

    override fun onBusRouteSearched(result: BusRouteResult?) {
        swipeRefreshLayout.isRefreshing = false
        // A null result only stops the spinner and shows no toast, while an empty path list shows
        // a toast and leaves the old data in place.
        if (result != null) {
            if (result.paths == null || result.paths.isEmpty()) {
                showLongToast("未找到出行方案")
                return
            }
            // sortBy sorts result.paths in place, ascending by duration; for example, durations
            // 1800, 900 and 2400 become 900, 1800 and 2400.
            if (result.paths.size > 1) {        //线路按照耗时排序（升序）
                result.paths.sortBy { it.duration }
            }
            // The adapter gets the sorted list, so tapped positions and the cached list follow the
            // same sorted order.
            busAdapter!!.setNewData(result.paths)
        }
    }

    /**
     * 骑行路径查询回调
     */
    override fun onRideRouteSearched(result: RideRouteResult?) {

    }

    companion object {
        /**
         * The bundle is expected to carry "start" and "end" as PoiInfo JSON, and it is the same
         * object that taps later add keys to.
         */
        fun getInstance(bundle: Bundle): ComprehensiveFragment {
            val comprehensiveFragment = ComprehensiveFragment()
            comprehensiveFragment.arguments = bundle
            return comprehensiveFragment
        }
    }
}

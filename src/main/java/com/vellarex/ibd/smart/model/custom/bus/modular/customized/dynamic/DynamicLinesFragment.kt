/*
 * Shows the paged list of shifts for one bus line, with pull-to-refresh and automatic loading when
 * the list is scrolled to the bottom. The line is passed in as JSON under "LineBaseInfo" and
 * parsed in initChildView. initListener then wires the refresh, scroll and self-service button and
 * fires the first load. Each load sends the line uuid and pagerNumber through the presenter. Its
 * callbacks use loadStatus to replace or append rows, and they step the page back when a request
 * fails. onCreate binds the presenter and registers for EventBus, and onDestroy undoes both.
 */
package com.vellarex.ibd.smart.model.custom.bus.modular.customized.dynamic

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.vellarex.ibd.base.model.adapter.BaseRecyclerViewAdapter
import com.vellarex.ibd.base.model.adapter.BaseRecyclerViewHolder
import com.vellarex.ibd.base.model.adapter.RecyclerViewBindDataInterface
import com.vellarex.ibd.base.model.app.BaseModelApplication
import com.vellarex.ibd.base.model.base.BaseFragment
import com.vellarex.ibd.base.model.bean.ResultBean
import com.vellarex.ibd.base.model.bean.custombus.DynamicCarLinesResponse
import com.vellarex.ibd.base.model.bean.custombus.PageLineInfo
import com.vellarex.ibd.base.model.bean.custombus.ShiftsListRequest
import com.vellarex.ibd.base.model.bean.custombus.ShiftsListResponse
import com.vellarex.ibd.base.model.bean.custombus.Station
import com.vellarex.ibd.base.model.cache.ActiveCache
import com.vellarex.ibd.base.model.cache.UserLoginCache
import com.vellarex.ibd.base.model.easy.EasyMainActivity
import com.vellarex.ibd.base.model.event.PayResult
import com.vellarex.ibd.base.model.util.BtnClickUtils
import com.vellarex.ibd.base.model.util.stationString
import com.vellarex.ibd.base.model.util.stringReplaceNull
import com.vellarex.ibd.base.model.weidget.OnVerticalScrollListener
import com.vellarex.ibd.smart.model.custom.bus.R
import com.vellarex.ibd.smart.model.custom.bus.http.dynamic.DynamicShiftsListPresenter
import com.vellarex.ibd.smart.model.custom.bus.modular.customized.dynamic.autonomy.DynamicLineDetailsFragment
import com.google.gson.Gson
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 线路班次列表页面
 */
class DynamicLinesFragment : BaseFragment(), SwipeRefreshLayout.OnRefreshListener,
        DynamicShiftsListPresenter.DynamicShiftsListCallback {
    // 分页数
    private var pagerNumber = 1

    // 加载状态：1 刷新，2 加载更多
    private var loadStatus = 1

    // 班次列表适配器
    private lateinit var adapter: BaseRecyclerViewAdapter<ShiftsListResponse>

    // 查询班次列表获取班次列表
    private lateinit var dynamicShiftsList: DynamicShiftsListPresenter

    /**
     * Parsed from the arguments in initChildView, so it must be set before load or the
     * self-service button reads it.
     */
    private lateinit var line: DynamicCarLinesResponse

    /**
     * The presenter and the EventBus registration are created here once per fragment and released
     * in onDestroy, so callbacks stop arriving after destruction.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dynamicShiftsList = DynamicShiftsListPresenter()
        dynamicShiftsList.bindView(this)
        EventBus.getDefault().register(this)
    }

    override fun initRootView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View =
            inflater!!.inflate(R.layout.custom_dynamic_lines, container, false)

    override fun initChildView() {
        // The same "LineBaseInfo" argument is later copied and overwritten by the self-service
        // button with a smaller PageLineInfo.
        line = BaseModelApplication.getGson().fromJson(arguments?.getString("LineBaseInfo"), DynamicCarLinesResponse::class.java)

        val linearLayoutManager = LinearLayoutManager(context)
        linearLayoutManager.orientation = OrientationHelper.VERTICAL
        requireView().findViewById<RecyclerView>(R.id.rv_lines).layoutManager = linearLayoutManager
        adapter = BaseRecyclerViewAdapter(object : RecyclerViewBindDataInterface<ShiftsListResponse> {
            override fun onBindData(bean: ShiftsListResponse?, holder: BaseRecyclerViewHolder?, position: Int, type: Int, size: Int) {
                //判断数据和数据承载类是否存在
                if (bean == null || holder == null) return
                holder.getSubView<TextView>(R.id.tv_line_name).text = bean.lineName

                holder.getSubView<TextView>(R.id.tv_fare).text = "全程票价:${stringReplaceNull(bean.ticketPrice, "0")}元"

                holder.getSubView<TextView>(R.id.tv_departure_time).text = "发车时刻:${stringReplaceNull(bean.departureTime, "-")}"

                holder.getSubView<TextView>(R.id.tv_remainder).text = "余票:${stringReplaceNull(bean.surplusTicket, "0")}张"

                // Collects station names in list order and skips null or empty names. For example,
                // stations named A, null, "" and B yield [A, B], which stationString formats and
                // Html.fromHtml renders.
                val stringList: List<Station>? = bean.stationList
                val list = arrayListOf<String>()
                if (stringList != null && stringList.isNotEmpty()) {
                    stringList.forEach {
                        it.stationName?.let { s ->
                            if (s.isNotEmpty()) {
                                list.add(s)
                            }
                        }
                    }
                    holder.getSubView<TextView>(R.id.tv_station).text = Html.fromHtml(stationString(list))
                } else {
                    // Clearing the text on an empty or null list keeps a recycled row from showing
                    // a previous shift's stations.
                    holder.getSubView<TextView>(R.id.tv_station).text = ""
                }
                val textView = holder.getSubView<TextView>(R.id.tv_booking)
                val surplusTicket: String? = bean.surplusTicket
                // Booking is disabled when the remaining-ticket count is null, empty, or zero or
                // less. For example, "0" shows the sold-out text in red. The return skips the
                // click listener setup below.
                if (surplusTicket == null || surplusTicket.isEmpty() || surplusTicket.toInt() <= 0) {
                    textView.isClickable = false
                    textView.text = "票以售完"
                    textView.setTextColor(Color.RED)
                    return
                }
                textView.text = "班次购票"
                textView.setTextColor(Color.WHITE)

                // Serializes the whole shift into "shift" and opens EasyMainActivity, which hosts
                // DynamicShiftSelectStationFragment by class name with the line name as title. If
                // ActiveCache says that page needs login, the login screen is opened instead.
                textView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        val bundle = Bundle()
                        bundle.putString("shift", BaseModelApplication.getGson().toJson(bean))

                        val context = requireContext()
                        val title = bean.lineName!!
                        val className = DynamicShiftSelectStationFragment::class.java.name
                        // The double-tap guard runs after the bundle is built, so a fast second
                        // tap only discards it.
                        if (BtnClickUtils.isFastDoubleClick()) return
                        if (ActiveCache.needLogin(className)) {
                            UserLoginCache.openLogin(context)
                        } else {
                            bundle.putString("className", className)
                            bundle.putString("title", title)
                            val intent = Intent(context, EasyMainActivity::class.java)
                            intent.putExtras(bundle)
                            context.startActivity(intent)
                        }
                    }
                })

            }

            override fun getItemLayoutId(viewType: Int): Int = R.layout.custom_item_dynamic_lines
        })
        requireView().findViewById<RecyclerView>(R.id.rv_lines).adapter = adapter
    }

    override fun initListener() {
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.setOnRefreshListener(this)
        // On reaching the bottom, the next page is requested in append mode. The page number is
        // advanced before loading, and a failed request undoes that in onFail or
        // dynamicShiftsSuccess.
        requireView().findViewById<RecyclerView>(R.id.rv_lines).addOnScrollListener(object : OnVerticalScrollListener() {
            override fun onScrolledToBottom() {
                loadStatus = 2
                pagerNumber += 1
                load()
            }
        })
        requireView().findViewById<TextView>(R.id.tv_self).setOnClickListener {
            /*跳转至自主购票界面*/
            val bundle = Bundle(arguments!!)
            val info = PageLineInfo(line.lineUuid, line.lineName, line.lineCardInfo.lineType, line.lineCardInfo.dispatchType, line.lineCardInfo.ticketType)
            bundle.putString("LineBaseInfo", Gson().toJson(info))

            val context = requireContext()
            val title = line.lineName!!
            val className = DynamicLineDetailsFragment::class.java.name
            // Same guard and login check as the booking button, but the target here is
            // DynamicLineDetailsFragment.
            if (BtnClickUtils.isFastDoubleClick()) return@setOnClickListener
            if (ActiveCache.needLogin(className)) {
                UserLoginCache.openLogin(context)
            } else {
                bundle.putString("className", className)
                bundle.putString("title", title)
                val intent = Intent(context, EasyMainActivity::class.java)
                intent.putExtras(bundle)
                context.startActivity(intent)
            }
        }
        // The first load runs with loadStatus 1 and page 1, so its result replaces the empty list.
        load()
    }

    private fun load() {
        //请求班次列表
        val shiftsListRequest = ShiftsListRequest("", line.lineUuid
                , "", pagerNumber.toString())
        dynamicShiftsList.dynamicShiftsList(shiftsListRequest)
    }

    /**
     * A code of 0 counts as success, and loadStatus picks between replacing the list (refresh) and
     * appending to it (scroll).
     */
    override fun dynamicShiftsSuccess(data: ResultBean<List<ShiftsListResponse>>) {
        if (data.code == 0){
            when (loadStatus) {
                1 -> {
                    adapter.setNewData(data.data)
                }
                2 -> {
                    adapter.addNewData(data.data)
                }
            }
        }else{
            // A non-zero code rolls the page back so the next scroll asks for the same page again.
            // For example, a failed page 3 resets pagerNumber to 2, and it never drops below 1.
            if (pagerNumber > 1) {
                pagerNumber -= 1
            }
        }
    }

    /**
     * Any PayResult posted on EventBus closes this page on the main thread, whatever the payment
     * outcome.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventPay(event: PayResult) {
        finishThis()
    }

    /**
     * The refresh spinner follows the request lifecycle, so it also shows while more rows are
     * loading after a scroll.
     */
    override fun onRequestBegin(presenter: Any?) {
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.isRefreshing = true
    }

    override fun onRequestFinish(presenter: Any?) {
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.isRefreshing = false
    }

    /**
     * A transport failure rolls the page back in the same way as a non-zero result code.
     */
    override fun onFail(presenter: Any?, msg: String?) {
        if (pagerNumber > 1) {
            pagerNumber -= 1
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        dynamicShiftsList.unBindView()
        EventBus.getDefault().unregister(this)
    }

    /**
     * A pull-to-refresh always restarts from page 1 in replace mode, discarding whatever pages
     * were appended.
     */
    override fun onRefresh() {
        loadStatus = 1
        pagerNumber = 1
        load()
    }

}

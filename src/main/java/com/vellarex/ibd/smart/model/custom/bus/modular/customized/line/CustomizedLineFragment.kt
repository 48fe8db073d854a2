/*
 * Shows the customized lines of one tab as a swipe-to-refresh list. initChildView reads the tab's
 * PageTagInfo from the "obj" argument as JSON, registers three row delegates and starts the first
 * load. loadData sends every line id to the presenter. dynamicCarLinesSuccess attaches the
 * matching line card to each returned response, filters the results and hands them to the
 * DelegationAdapter. The presenter's begin, finish and fail callbacks drive the refresh spinner.
 * initChildView must run before loadData can do anything, because it is what sets pageTagInfo.
 */
package com.vellarex.ibd.smart.model.custom.bus.modular.customized.line

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.vellarex.ibd.base.model.base.BaseMvpFragment
import com.vellarex.ibd.base.model.bean.ResultBean
import com.vellarex.ibd.base.model.bean.custombus.DynamicCarLinesRequest
import com.vellarex.ibd.base.model.bean.custombus.DynamicCarLinesResponse
import com.vellarex.ibd.base.model.bean.custombus.PageTagInfo
import com.vellarex.ibd.smart.model.custom.bus.R
import com.vellarex.ibd.smart.model.custom.bus.http.DynamicCarLinesPresenter
import com.vellarex.ibd.smart.model.custom.bus.http.recruit.RecruitLineInfoPresenter
import com.google.gson.Gson
import com.kevin.delegationadapter.DelegationAdapter
import kotlinx.android.synthetic.main.custom_fragment_line.*

/**
 * 定制线列表
 */
class CustomizedLineFragment : BaseMvpFragment<DynamicCarLinesPresenter.DynamicCarLinesCallback, DynamicCarLinesPresenter>(),
    DynamicCarLinesPresenter.DynamicCarLinesCallback, SwipeRefreshLayout.OnRefreshListener {

    // Holds the delegates registered in initChildView; each successful response replaces its whole
    // item list through setDataItems.
    private val delegationAdapter = DelegationAdapter()
    // Null until initChildView parses the arguments; loadData stops early while this or its
    // lineArray is null.
    private var pageTagInfo: PageTagInfo? = null
    private var recruitPresenter : RecruitLineInfoPresenter?= null

    override fun initRootView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater!!.inflate(R.layout.custom_fragment_line, container, false)
    }

    override fun initPresenter(): DynamicCarLinesPresenter {
        return DynamicCarLinesPresenter()
    }

    override fun initChildView() {
        swipeRefreshLayout.setOnRefreshListener(this)
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary)

        // arguments!! throws if the fragment was created without arguments; "obj" is expected to
        // be PageTagInfo JSON.
        pageTagInfo = Gson().fromJson(arguments!!.getString("obj"), PageTagInfo::class.java)
        // A missing tab name or id becomes an empty string; both are handed to every delegate and
        // on to the row views.
        val tabName = arguments!!.getString("tabName") ?: ""
        val tabId = arguments!!.getString("tabId") ?: ""

        recyclerView.layoutManager = LinearLayoutManager(context)
        // Each item is shown by whichever delegate's isForViewType accepts it, based on its
        // attached lineCardInfo.
        delegationAdapter.addDelegate(DynamicLineInfoAdapter(tabName,tabId))
        delegationAdapter.addDelegate(TowWayDepartureAdapter(tabName,tabId))
        delegationAdapter.addDelegate(OneWayDepartureAdapter(tabName,tabId))
        recyclerView.adapter = delegationAdapter
        // Loads once on setup, so the list fills without the user having to pull to refresh.
        loadData()
    }

    override fun onRefresh() {
        loadData()
    }

    override fun onRequestBegin(presenter: Any?) {
        // Guards the case where the callback arrives while the fragment's layout view is absent.
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.isRefreshing = true
        }
    }

    override fun onRequestFinish(presenter: Any?) {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.isRefreshing = false
        }
    }

    override fun onFail(presenter: Any?, msg: String?) {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.isRefreshing
        }
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.isRefreshing = false
        }
    }

    // Pairs each response with the first card in lineArray whose lineId equals its lineUuid;
    // responses with no matching card are dropped. For example, with A (status "0", card "1100")
    // and B (status "0", card "5001"), the result is [B]. Result order follows the response order,
    // and data!! throws if data is null when code is 0.
    override fun dynamicCarLinesSuccess(data: ResultBean<List<DynamicCarLinesResponse>>) {
        if (data.code == 0) {
            val list : MutableList<DynamicCarLinesResponse> = arrayListOf()
            for (res in data.data!!) {
                for (it in pageTagInfo!!.lineArray!!) {
                    if (it.lineId == res.lineUuid) {
                        res.lineCardInfo = it
                        // Cards of lineType "1100" are kept only when lineStatus is "1"; lines of
                        // every other type are kept whatever their status.
                        if(it.lineType == "1100"){
                            if(res.lineStatus == "1")
                                list.add(res)
                        }else{
                            list.add(res)
                        }

                        // Stops at the first matching card, so a repeated id in lineArray cannot
                        // add the same response twice.
                        break
                    }
                }
            }

            delegationAdapter.setDataItems(list)
        } else {
            // On a non-zero code, only the message is toasted and the current list stays as it
            // was.
            showLongToast(data.message)
        }
    }

    private fun loadData() {
        // No request goes out here, so no finish callback will arrive; the spinner, already shown
        // by a pull-to-refresh, is stopped here instead.
        val list = pageTagInfo?.lineArray ?: run {
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.isRefreshing = false
            }
            return
        }
        val linesList = ArrayList<String>()
        // A null lineId becomes "" so that the id list keeps one entry per card; for example, ids
        // ["a", null] are sent as ["a", ""].
        list.forEach { linesList.add(it.lineId ?: "") }
        presenter.dynamicCarLines(DynamicCarLinesRequest(linesList))
    }

}

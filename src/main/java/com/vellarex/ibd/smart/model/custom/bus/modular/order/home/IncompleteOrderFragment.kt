/*
 * Runs the same list flow as CompleteOrderFragment for the other order tab, but its requests send
 * "0" as the first field and its recycler gets two adapters instead of three. The presenter is
 * created and bound in onCreate. Pages are requested from onResume or from the refresh listener.
 * Each successful reply replaces or appends to the list according to the recycler's loadStatus,
 * while request begin, finish and failure switch the loading state.
 */
package com.vellarex.ibd.smart.model.custom.bus.modular.order.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager

import com.vellarex.ibd.base.model.base.BaseFragment
import com.vellarex.ibd.base.model.base.UiStatusListener
import com.vellarex.ibd.base.model.bean.ResultBean
import com.vellarex.ibd.base.model.bean.custombus.OrderListRequest
import com.vellarex.ibd.base.model.bean.custombus.OrderListResponse
import com.vellarex.ibd.base.model.cache.UserLoginCache
import com.vellarex.ibd.base.model.weidget.RecyclerViewRefreshListener
import com.vellarex.ibd.base.model.weidget.RefreshRecyclerView
import com.vellarex.ibd.smart.model.custom.bus.R
import com.vellarex.ibd.smart.model.custom.bus.http.order.OrderListPresenter

import java.util.ArrayList

class IncompleteOrderFragment : BaseFragment(),
        OrderListPresenter.OrderListCallback, UiStatusListener, RecyclerViewRefreshListener {


    override fun onUiStatusListener(uiStatus: Int) {
        // 5: the user clicked the "not logged in" page
        if (uiStatus == 5) {
            UserLoginCache.openLogin(context)
        }
    }


    private lateinit var orderListPresenter: OrderListPresenter
    /**
     * Set in initChildView; because it is lateinit, any access before that throws.
     */
    private lateinit var refreshRecyclerView: RefreshRecyclerView<OrderListResponse>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        orderListPresenter = OrderListPresenter()
        // Registers this fragment for the presenter's callbacks; onDestroy undoes this with
        // unBindView.
        orderListPresenter.bindView(this)
    }

    override fun initRootView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater!!.inflate(R.layout.chartered_fragment_incomplete_order, container, false)
    }

    override fun initChildView() {
        setUiStatusListener(this)
        refreshRecyclerView = view!!.findViewById(R.id.sw_incomplete_order)
        refreshRecyclerView.setRefreshListener(this)
        // Each adapter here gets 0, while the other tab passes 1 to each of its three.
        refreshRecyclerView.setRecyclerView(LinearLayoutManager(context)
                , OrderCharteredCarAdapter(0)
                , OrderTicketAdapter(0)
        )
    }

    override fun refreshRecycler(status: Int, pageNumber: Int) {
        load(pageNumber)
    }

    override fun onResume() {
        super.onResume()
        // With no logged-in user, the not-logged-in page is shown and nothing is requested.
        if (UserLoginCache.getUserInfo() == null) {
            showPageNotLoginStatus()
        } else {
            showPageContentStatus()
            // 1: refreshing
            if (refreshRecyclerView.loadStatus == 1) {
                load(1)
            }
        }

    }

    private fun load(index: Int) {
        // Page 2, for example, builds OrderListRequest("0", "2").
        orderListPresenter.getOrderList(OrderListRequest("0", "$index"))
    }

    override fun orderListSuccess(data: ResultBean<ArrayList<OrderListResponse>>) {
        if (data.code == 0) {
            // 1: refreshing, 2: loading more
            when (refreshRecyclerView.loadStatus) {
                1 -> refreshRecyclerView.setNewData(data.data)
                2 -> refreshRecyclerView.setAddData(data.data)
            }
        }
    }

    override fun onRequestBegin(presenter: Any?) {
        refreshRecyclerView.openLoadStatus()
    }

    override fun onRequestFinish(presenter: Any?) {
        refreshRecyclerView.cancelLoadStatus()
    }

    override fun onFail(presenter: Any?, msg: String?) {
        // The toast appears before the loading state is cleared, so a failed request never leaves
        // the recycler stuck in its loading state.
        showLongToast(msg)
        refreshRecyclerView.cancelLoadStatus()
    }

    override fun onDestroy() {
        super.onDestroy()
        orderListPresenter.unBindView()
    }

    override fun getTabName(): String {
        return "待出行"
    }
}

/*
 * Shows a paged list of the user's past tickets, with pull-to-refresh and load-more when the list
 * is scrolled to the bottom. The presenter is created and bound in onCreate, so its callbacks
 * reach this fragment, and it is unbound in onDestroy. Refresh, scrolling to the bottom and a page
 * change that finds the list empty all end in load(), which sends the current pagerNumber. The
 * result comes back through ticketHistorySuccess or onFail, where loadStatus decides whether rows
 * replace or extend the list and where a failed page is stepped back. onRequestBegin and
 * onRequestFinish turn the refresh spinner on and off around each request.
 */
package com.vellarex.ibd.smart.model.custom.bus.modular.order.ticket

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.vellarex.ibd.base.model.adapter.BaseRecyclerViewAdapter
import com.vellarex.ibd.base.model.adapter.BaseRecyclerViewHolder
import com.vellarex.ibd.base.model.adapter.RecyclerViewBindDataInterface
import com.vellarex.ibd.base.model.base.BaseFragment
import com.vellarex.ibd.base.model.base.PageChangeListener
import com.vellarex.ibd.base.model.bean.ResultBean
import com.vellarex.ibd.base.model.bean.custombus.HistoryTicketRequest
import com.vellarex.ibd.base.model.bean.custombus.UserTicketsResponse
import com.vellarex.ibd.base.model.weidget.OnVerticalScrollListener
import com.vellarex.ibd.smart.model.custom.bus.R
import com.vellarex.ibd.smart.model.custom.bus.http.ticket.TicketHistoryPresenter

import kotlinx.android.synthetic.main.custom_fragment_history_tickets.*

class HistoryTicketFragment : BaseFragment(), TicketHistoryPresenter.TicketHistoryCallback,
    SwipeRefreshLayout.OnRefreshListener, PageChangeListener {


    // Page sent with each request, starting at 1. It is raised before a load-more and lowered
    // after a failure, so a failed page is asked for again: at page 3, scrolling to the bottom
    // makes it 4, and if that fails it goes back to 3.
    private var pagerNumber = 1
    // Tells ticketHistorySuccess how to use the rows: 1 replaces the list (refresh) and 2 appends
    // to it (load-more). It is set just before each load.
    private var loadStatus = 1
    private lateinit var ticketHistoryPresenter: TicketHistoryPresenter
    private lateinit var adapter: BaseRecyclerViewAdapter<UserTicketsResponse>
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Binding here gives the presenter this fragment as its callback target; onDestroy undoes
        // it.
        ticketHistoryPresenter = TicketHistoryPresenter()
        ticketHistoryPresenter.bindView(this)
    }

    override fun initRootView(
        inflater: LayoutInflater?, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater!!.inflate(R.layout.custom_fragment_history_tickets, container, false)
    }

    override fun initChildView() {
        // Pulling down calls onRefresh, which starts again from page 1 in replace mode.
        srl_history_tickets_root.setOnRefreshListener(this)
        srl_history_tickets_root.setColorSchemeResources(R.color.colorPrimary)
        val layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        rv_history_tickets.layoutManager = layoutManager
        // The adapter fills every row from one UserTicketsResponse using a single item layout.
        adapter = BaseRecyclerViewAdapter<UserTicketsResponse>(object :
            RecyclerViewBindDataInterface<UserTicketsResponse> {
            override fun onBindData(
                bean: UserTicketsResponse?,
                holder: BaseRecyclerViewHolder?,
                position: Int,
                type: Int,
                size: Int
            ) {
                // A null bean or holder leaves the row as it was.
                if (bean == null || holder == null) {
                    return
                }

                holder.getSubView<TextView>(R.id.tv_line_name).text = bean.lineName
                holder.getSubView<TextView>(R.id.tv_line_first_name).text = bean.upStation
                holder.getSubView<TextView>(R.id.tv_line_last_name).text = bean.downStation
                holder.getSubView<TextView>(R.id.tv_passenger).text = bean.name
                holder.getSubView<TextView>(R.id.tv_ticket_num).text = bean.termOfValidity
                holder.getSubView<TextView>(R.id.tv_real_price).text = (bean.departureTime)
                holder.getSubView<TextView>(R.id.tv_ticket_type).text = bean.ticketName
                var typeImg : ImageView= holder.getSubView(R.id.tv_item_ticket_type)

            }

            // The same layout is used for every view type, so this list shows no per-type rows.
            override fun getItemLayoutId(viewType: Int): Int {
                return R.layout.custom_item_history_ticket
            }
        })

        rv_history_tickets.adapter = adapter
    }

    override fun initListener() {
        // Each time the list reaches the bottom, the next page is asked for in append mode.
        rv_history_tickets.addOnScrollListener(object : OnVerticalScrollListener() {
            override fun onScrolledToBottom() {
                loadStatus = 2
                pagerNumber += 1
                load()
            }
        })
    }

    // The page number is sent as a string, and the answer arrives asynchronously through the
    // callbacks below.
    private fun load() {
        ticketHistoryPresenter.getTicketHistory(
            HistoryTicketRequest(
                pagerNumber.toString()
            )
        )
    }

    override fun ticketHistorySuccess(data: ResultBean<ArrayList<UserTicketsResponse>>) {
        // Only code 0 counts as success. Any other code is handled like onFail: the page is
        // stepped back and the server message is shown.
        if (data.code == 0) {
            when (loadStatus) {
                // Mode 1 swaps in the new list and mode 2 adds the rows after the ones already
                // shown.
                1 -> adapter.setNewData(data.data)
                2 -> adapter.addNewData(data.data)
            }

        } else {
            // The page is lowered so the next scroll asks for it again. It never goes below 1.
            if (pagerNumber > 1) {
                pagerNumber--
            }

            showLongToast(data.message)
        }

    }

    override fun onRequestBegin(presenter: Any?) {
        // The refresh layout is reached through a synthetic view lookup, which can give null, so
        // it is checked before the spinner is touched.
        if (srl_history_tickets_root != null) {
            srl_history_tickets_root.isRefreshing = true
        }
    }

    override fun onRequestFinish(presenter: Any?) {
        if (srl_history_tickets_root != null) {
            srl_history_tickets_root.isRefreshing = false
        }
    }

    override fun onFail(presenter: Any?, msg: String?) {
        if (pagerNumber > 1) {
            pagerNumber--
        }
        showLongToast(msg)
    }

    override fun onPageChanged(pageDescribe: String?, index: Int) {
        // Only acts when the page description matches this fragment's toString(). It loads only
        // when the adapter holds no rows, so coming back to a tab that is already filled does not
        // fetch again.
        if (toString() == pageDescribe) {
            if (adapter != null) {
                if (adapter.data == null || adapter.data.isEmpty()) {
                    load()
                }
            }
        }
    }

    override fun onRefresh() {
        // Going back to page 1 in replace mode throws away any pages loaded earlier.
        loadStatus = 1
        pagerNumber = 1
        load()
    }

    override fun onDestroy() {
        super.onDestroy()
        // After unbinding, the presenter no longer calls back into this fragment once it is gone.
        ticketHistoryPresenter.unBindView()
    }

}

/*
 * Shows the user's point history as a paged list inside a RefreshRecyclerView that the fragment
 * builds in code rather than from a layout. onCreate binds the history presenter. initChildView
 * then wires the view's refresh listener and adapter and asks for page 1. Each refresh or
 * load-more callback asks the presenter for the given page. On a successful response, the rows are
 * replaced or appended depending on the view's loadStatus. The request begin and finish callbacks
 * switch the view's loading state on and off around each call.
 */
package com.vellarex.user.integral

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.vellarex.ibd.base.model.adapter.BaseRecyclerViewHolder
import com.vellarex.ibd.base.model.adapter.abstractdapter.AbstractAsyncListDifferBindData
import com.vellarex.ibd.base.model.adapter.abstractdapter.BaseAsyncListDifferAdapter
import com.vellarex.ibd.base.model.base.BaseFragment
import com.vellarex.ibd.base.model.bean.ResultBean
import com.vellarex.ibd.base.model.bean.buscard.IntegralHistoryRequest
import com.vellarex.ibd.base.model.bean.buscard.IntegralHistoryResponse
import com.vellarex.ibd.base.model.bean.buscard.IntegralResponse
import com.vellarex.ibd.base.model.weidget.RecyclerViewRefreshListener
import com.vellarex.ibd.base.model.weidget.RefreshRecyclerView
import com.vellarex.user.R
import com.vellarex.user.http.integral.IntegralHistoryPresenter
import com.vellarex.user.http.integral.IntegralPresenter

class IntegralHistoryFragment : BaseFragment(),
    RecyclerViewRefreshListener,
    IntegralHistoryPresenter.IntegralHistoryCallback,
    IntegralPresenter.IntegralCallback {

    /**
     * Created in onCreate and bound to this fragment as its callback target, and unbound in
     * onDestroy, so it lives for the whole fragment lifetime.
     */
    private lateinit var integralHistoryPresenter: IntegralHistoryPresenter
    /**
     * Assigned in initRootView, so initChildView and every callback that touches it must run after
     * the root view is created.
     */
    private lateinit var refreshRecyclerView: RefreshRecyclerView<IntegralHistoryResponse>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.integralHistoryPresenter = IntegralHistoryPresenter()
            .apply { this.bindView(this@IntegralHistoryFragment) }
    }

    override fun initRootView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // context!! throws if the fragment is not attached; the returned list view is the
        // fragment's entire root.
        this.refreshRecyclerView = RefreshRecyclerView(context = this.context!!)
        return this.refreshRecyclerView
    }

    override fun initChildView() {

        this.refreshRecyclerView.apply {
            this.setRefreshListener(this@IntegralHistoryFragment)
            this.setRecyclerView(
                layoutManager = LinearLayoutManager(this@IntegralHistoryFragment.context),
                adapter = this@IntegralHistoryFragment.adapter()
            )
        }

        // The first load starts at page 1; later pages arrive through refreshRecycler.
        requestData(1)
    }

    private fun requestData(index: Int) {
        // The page index is sent as text, e.g. index 3 becomes pagNumber "3".
        this.integralHistoryPresenter.getIntegralHistory(
            IntegralHistoryRequest(
                pagNumber = "$index"
            )
        )
    }

    private fun adapter() =
        BaseAsyncListDifferAdapter<IntegralHistoryResponse>(object :
            AbstractAsyncListDifferBindData<IntegralHistoryResponse>() {

            override fun areContentsTheSame(
                oldItem: IntegralHistoryResponse,
                newItem: IntegralHistoryResponse
            ): Boolean {
                // Only the uuid is compared, so two entries with the same uuid count as unchanged
                // content whatever their other fields hold.
                return oldItem.integralDetailUuid == newItem.integralDetailUuid
            }

            override fun onBindData(
                bean: IntegralHistoryResponse?,
                holder: BaseRecyclerViewHolder?,
                position: Int,
                type: Int
            ) {
                // Nothing is bound when either the item or the holder is null.
                bean?.apply {
                    holder?.apply {

                        // "1": ride points, "2": account opening points
                        when (bean.fromType) {
                            "1" -> {
                                this.getSubView<TextView>(R.id.textView7).text = "乘车积分"
                            }
                            "2" -> {
                                this.getSubView<TextView>(R.id.textView7).text = "开户积分"
                            }
                        }

                        // The amount is prefixed with a plus sign, e.g. point 20 shows "+20积分".
                        this.getSubView<TextView>(R.id.textView8).text = "+${bean.point}积分"
                    }
                }
            }

            override fun getItemLayoutId(viewType: Int): Int {
                return R.layout.card_fragment_integral_history
            }
        })

    /**
     * The status argument is not used; only the page number is passed on to the request.
     */
    override fun refreshRecycler(status: Int, pageNumber: Int) {
        requestData(pageNumber)
    }

    override fun getIntegralHistorySuccess(data: ResultBean<java.util.ArrayList<IntegralHistoryResponse>>) {
        // A non-zero code leaves the list unchanged.
        if (data.code == 0) {
            // 更改数据源
            when (this.refreshRecyclerView.loadStatus) {
                1 -> {
                    this.refreshRecyclerView.setNewData(data.data)
                }
                2 -> {
                    this.refreshRecyclerView.setAddData(data.data!!)
                }
            }
        }
    }


    override fun onRequestBegin(presenter: Any?) {
        // Marks the view as loading while a request is in flight.
        this.refreshRecyclerView.openLoadStatus()
    }

    override fun onRequestFinish(presenter: Any?) {
        // Ends the loading state whether the request succeeded or failed.
        this.refreshRecyclerView.cancelLoadStatus()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the binding made in onCreate.
        this.integralHistoryPresenter.unBindView()
    }

    /**
     * Failures produce no message and leave the current list in place.
     */
    override fun onFail(presenter: Any?, msg: String?) {}


    /**
     * Only the history presenter is bound here, so this callback from the integral interface has
     * nothing to handle.
     */
    override fun getIntegralSuccess(data: ResultBean<IntegralResponse>) {
    }

}

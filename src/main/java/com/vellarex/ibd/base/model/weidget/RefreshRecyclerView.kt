/*
 * Wraps a RecyclerView in a SwipeRefreshLayout for page-based loading. A pull-down asks the
 * listener for page 1 with status 1, and scrolling to the bottom asks for pagerNumber + 1 with
 * status 2. setRecyclerView and setRefreshListener must both run before any refresh or scroll,
 * because recyclerView and the listener are lateinit. Each request sets isLoad and the spinner
 * through openLoadStatus. The caller then delivers data through setNewData, setAddData or upData,
 * which clear that state again and keep pagerNumber in step.
 */
package com.vellarex.ibd.base.model.weidget

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.vellarex.ibd.base.model.R
import com.vellarex.ibd.base.model.adapter.BaseRecyclerViewHolder
import com.vellarex.ibd.base.model.adapter.RecyclerViewClickListenerImpl
import com.vellarex.ibd.base.model.adapter.RecyclerViewOnItemClickListener
import com.vellarex.ibd.base.model.adapter.abstractdapter.BaseAsyncListDifferAdapter
import com.kevin.delegationadapter.AdapterDelegate
import com.kevin.delegationadapter.DelegationAdapter

class RefreshRecyclerView<T : Any> : SwipeRefreshLayout, SwipeRefreshLayout.OnRefreshListener {

    private lateinit var recyclerView: RecyclerView
    private var adapter: BaseAsyncListDifferAdapter<T>? = null
    private var delegationAdapter: DelegationAdapter? = null
    /**
     * Last page delivered: reset to 1 by setNewData and raised by setAddData.
     */
    private var pagerNumber = 1
    /**
     * True from a request until data arrives; blocks both pull-down and bottom loads.
     */
    var isLoad = false
    /**
     * Only the bottom-scroll path checks this flag; pull-down refresh ignores it.
     */
    var isUpLoad = false
    private var lastLoadTime = 0L
    /**
     * 1 for refresh, 2 for load-more; passed to the listener with the page number.
     */
    var loadStatus = 1

    private lateinit var recyclerViewRefreshListener: RecyclerViewRefreshListener


    constructor(context: Context) : super(context) {
        setOnRefreshListener(this)
        setColorSchemeResources(R.color.colorPrimary)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setOnRefreshListener(this)
        setColorSchemeResources(R.color.colorPrimary)


    }

    /**
     * Each setRecyclerView call builds and adds a new RecyclerView through setRecycler.
     */
    fun setRecyclerView(
        layoutManager: RecyclerView.LayoutManager,
        adapter: BaseAsyncListDifferAdapter<T>
    ) {
        this.adapter = adapter
        setRecycler(layoutManager)
        recyclerView.adapter = this.adapter

    }


    fun setRecyclerView(
        layoutManager: RecyclerView.LayoutManager,
        vararg delegate: AdapterDelegate<T, BaseRecyclerViewHolder>
    ) {
        // Delegates are registered in the order they are passed.
        delegationAdapter = DelegationAdapter()
        delegate.forEach {
            delegationAdapter!!.addDelegate(it)
        }

        setRecycler(layoutManager)
        recyclerView.adapter = delegationAdapter

    }

    fun setRefreshListener(recyclerViewRefreshListener: RecyclerViewRefreshListener) {
        this.recyclerViewRefreshListener = recyclerViewRefreshListener

    }


    private fun setRecycler(layoutManager: RecyclerView.LayoutManager) {
        // Created here rather than in a constructor, so setOnItemTouchListener works only after
        // setRecyclerView.
        recyclerView = RecyclerView(context)
        recyclerView.layoutManager = layoutManager


        recyclerView.addOnScrollListener(object : OnVerticalScrollListener() {
            override fun onScrolledToBottom() {
                // Example: after setNewData, pagerNumber is 1, so reaching the bottom requests
                // page 2 with status 2, unless a load started less than a second ago.
                if (!isUpLoad && !isLoad && loadTime()) {
                    openLoadStatus()
                    loadStatus = 2
                    recyclerViewRefreshListener.refreshRecycler(loadStatus, pagerNumber + 1)

                }
            }

        })

        addView(recyclerView)
    }

    private fun loadTime(): Boolean {
        // Example: with lastLoadTime 10000, a call at 10800 gives 800, which is not above 1000, so
        // false. A call at 11001 gives true. A gap of exactly 1000 still fails.
        return if (0L == lastLoadTime || (System.currentTimeMillis() - lastLoadTime) > 1000) {
            true
        } else
            false
    }


    override fun onRefresh() {
        if (!isLoad && loadTime()) {

            openLoadStatus()
            loadStatus = 1
            recyclerViewRefreshListener.refreshRecycler(loadStatus, 1)

        } else {
            // The swipe gesture has already shown the spinner, so it is turned off when the
            // refresh is refused.
            isRefreshing = false

        }
    }

    /**
     * Resets paging to page 1 and ends the loading state, whichever adapter is in use.
     */
    fun setNewData(data: ArrayList<T>?) {
        delegationAdapter?.dataItems = data
        adapter?.submitList(data)
        pagerNumber = 1
        cancelLoadStatus()

    }

    fun setAddData(data: ArrayList<T>) {

        // Example: pagerNumber 2 becomes 3 here, so the next bottom scroll asks for page 4.
        pagerNumber += 1
        delegationAdapter?.addDataItems(data)
        adapter?.addSubmitList(data)



        cancelLoadStatus()

    }

    fun upData(data: T, index: Int) {
        adapter?.upData(data, index)
        cancelLoadStatus()
    }

    /**
     * Reads only the async-differ adapter, so this is null when the delegate form of
     * setRecyclerView was used.
     */
    fun getData(): List<T>? {
        return adapter?.data
    }

    fun refreshAdapter() {
        adapter?.notifyDataSetChanged()
    }


    fun cancelLoadStatus() {
        isRefreshing = false
        isLoad = false
    }

    fun openLoadStatus() {
        // Timestamp used by loadTime to throttle the next request.
        lastLoadTime = System.currentTimeMillis()
        isRefreshing = true
        isLoad = true

    }


    fun setOnItemTouchListener(recyclerViewOnItemClickListener: RecyclerViewOnItemClickListener) {
        recyclerView.addOnItemTouchListener(
            object : RecyclerViewClickListenerImpl(
                recyclerView,
                recyclerViewOnItemClickListener
            ) {}
        )


    }


}

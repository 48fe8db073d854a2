/*
 * Shows a paged, pull-to-refresh list of announcement messages fetched through
 * AnnouncementMessagePresenter, which reports back through this fragment's callback methods. Page
 * numbers start at 1: pulling down resets to page 1 and replaces the list, while scrolling to the
 * bottom moves to the next page and appends. loadStatus decides whether a success replaces (1) or
 * appends (2), and isLoadingMore blocks more bottom-scroll requests until onRequestFinish clears
 * it. A failed request or a non-zero result code steps the page number back, so the same page is
 * requested next time. The presenter is bound in onCreate and unbound in onDestroy.
 */
package com.vellarex.user.infomation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.vellarex.ibd.base.model.adapter.BaseRecyclerViewAdapter
import com.vellarex.ibd.base.model.adapter.BaseRecyclerViewHolder
import com.vellarex.ibd.base.model.adapter.RecyclerViewBindDataInterface
import com.vellarex.ibd.base.model.base.BaseFragment
import com.vellarex.ibd.base.model.base.PageChangeListener
import com.vellarex.ibd.base.model.bean.ResultBean
import com.vellarex.ibd.base.model.bean.realtimebus.AnnouncementMessage
import com.vellarex.ibd.base.model.bean.realtimebus.AnnouncementMessageBean
import com.vellarex.ibd.base.model.util.ToastUtil
import com.vellarex.ibd.base.model.util.getFullPath
import com.vellarex.ibd.base.model.util.getTimeRange
import com.vellarex.ibd.base.model.util.startOpenNoticeWebView
import com.vellarex.ibd.base.model.weidget.OnVerticalScrollListener
import com.vellarex.user.R
import com.vellarex.user.http.notice.AnnouncementMessagePresenter
import kotlinx.android.synthetic.main.fragment_notice_recycler.*

class BusCompanyInformationFragment : BaseFragment(), AnnouncementMessagePresenter.AnnouncementMessageCallback, SwipeRefreshLayout.OnRefreshListener, PageChangeListener {

    override fun getTabName(): String {
        return "公交头条"
    }

    override fun onPageChanged(obj: String, index: Int) {
    }

    // Backs the list, with rows bound by the anonymous RecyclerViewBindDataInterface set up in
    // initChildView.
    private lateinit var hkSimpleAdapter: BaseRecyclerViewAdapter<AnnouncementMessage>
    private lateinit var linearLayoutManager: LinearLayoutManager

    private lateinit var announcementMessagePresenter: AnnouncementMessagePresenter

    // Page number sent to the presenter as a string; the rollback steps never lower it below 1.
    private var pagerNumber = 1;

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        announcementMessagePresenter = AnnouncementMessagePresenter()
        announcementMessagePresenter.bindView(this)
    }

    override fun initRootView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater!!.inflate(R.layout.fragment_notice_recycler, container, false)

    }


    override fun initChildView() {

        arguments?.getInt("type", 1)

        swipeRefreshLayout.setOnRefreshListener(this)
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary)
        linearLayoutManager = LinearLayoutManager(context)
        linearLayoutManager.orientation = RecyclerView.VERTICAL
        recyclerView.layoutManager = linearLayoutManager

        hkSimpleAdapter = BaseRecyclerViewAdapter(object : RecyclerViewBindDataInterface<AnnouncementMessage> {
            override fun onBindData(bean: AnnouncementMessage?, holder: BaseRecyclerViewHolder?, position: Int, type: Int, size: Int) {
                bean?.let { bus ->
                    holder?.let { it ->

                        it.getSubView<TextView>(R.id.tv_title).text = bus.title
                        it.getSubView<TextView>(R.id.tv_publish_time).text = getTimeRange(bus.publishTime!!)
                        val relatedBus = it.getSubView<ImageView>(R.id.image)
                        val options = RequestOptions()
                        // Shows the default image until Glide finishes loading, then crops the
                        // picture to fill the view.
                        options.placeholder(R.mipmap.default_image).centerCrop()
                        Glide.with(context!!)
                                .load( getFullPath(bus.image))
                                .apply(options)
                                .into(relatedBus)

                        // Tapping anywhere on the row opens the web view for this row's message.
                        it.getSubView<View>(R.id.item_bus_company_info_root).setOnClickListener {
                            startOpenNoticeWebView(context!!,bus)
                        }
                    }


                }
            }

            override fun getItemLayoutId(viewType: Int): Int {
                return R.layout.item_bus_company_notice
            }

        })

        recyclerView.adapter = hkSimpleAdapter
        recyclerView.addOnScrollListener(object : OnVerticalScrollListener() {
            override fun onScrolledToBottom() {
                // Ignores repeated bottom hits while a page is in flight; the flag is cleared only
                // in onRequestFinish.
                if (isLoadingMore) return
                isLoadingMore = true
                loadStatus = 2
                pagerNumber++;
                load()
            }
        })


    }

    // 1 means the next success replaces the list and 2 means it appends; after a load-more it
    // stays 2 until onRefresh sets it back to 1.
    private var loadStatus = 1;

    // True while a load-more request is in flight.
    private var isLoadingMore = false
    override fun initListener() {
        load()
    }

    override fun announcementMessageSuccess(data: ResultBean<List<AnnouncementMessage>>) {
        if (data.code == 0) {
            when (loadStatus) {
                2 -> hkSimpleAdapter.addNewData(data.data)
                1 -> hkSimpleAdapter.setNewData(data.data)
            }

        } else {
            // Undoes the page bump from onScrolledToBottom: a rejected request for page 3 leaves
            // pagerNumber at 2, so the next bottom scroll asks for page 3 again.
            if (pagerNumber > 1) pagerNumber--
            ToastUtil.showLongToast(context, data.message)
        }
    }

    override fun onRequestBegin(presenter: Any?) {
        swipeRefreshLayout.isRefreshing = true
    }

    override fun onRequestFinish(presenter: Any?) {
        isLoadingMore = false
        swipeRefreshLayout.isRefreshing = false
    }

    // Same rollback as for a non-zero result code, applied when the request itself fails.
    override fun onFail(presenter: Any?, msg: String?) {
        if (pagerNumber > 1) pagerNumber--
        ToastUtil.showLongToast(context, msg)
    }


    private fun load() {
        announcementMessagePresenter.announcementMessage(AnnouncementMessageBean(pagerNumber.toString()))
    }


    // Starts over from page 1 and replaces the whole list on success.
    override fun onRefresh() {
        loadStatus = 1
        pagerNumber = 1
        load()
    }

    override fun onDestroy() {
        super.onDestroy()
        announcementMessagePresenter.unBindView()
    }


}

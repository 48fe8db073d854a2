/*
 * Shows a paged list of announcements and opens a tapped one in NoticeWebViewActivity.
 * AnnouncementMessagePresenter fetches one page per load() call and reports back through the
 * callbacks in this class, which fill the adapter. Pull-to-refresh requests page 1 and replaces
 * the list, while scrolling to the bottom requests the next page and appends it. pagerNumber,
 * loadStatus and isLoadingMore are shared by the scroll listener, onRefresh and the callbacks. The
 * adapter is created in initChildView, so that must run before any load() result arrives.
 */
package com.vellarex.busintelligentonline.functional.forecast.information.comany

import android.content.Intent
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
import com.vellarex.busintelligentonline.functional.forecast.information.NoticeWebViewActivity
import com.vellarex.datong.intelligence.travel.R
import com.vellarex.datong.intelligence.travel.base.MyApp
import com.vellarex.ibd.base.model.adapter.BaseRecyclerViewAdapter
import com.vellarex.ibd.base.model.adapter.BaseRecyclerViewHolder
import com.vellarex.ibd.base.model.adapter.RecyclerViewBindDataInterface
import com.vellarex.ibd.base.model.base.BaseFragment
import com.vellarex.ibd.base.model.base.PageChangeListener
import com.vellarex.ibd.base.model.bean.ResultBean
import com.vellarex.ibd.base.model.bean.realtimebus.AnnouncementMessage
import com.vellarex.ibd.base.model.bean.realtimebus.AnnouncementMessageBean
import com.vellarex.ibd.base.model.cache.ActiveCache
import com.vellarex.ibd.base.model.cache.UserLoginCache
import com.vellarex.ibd.base.model.util.BtnClickUtils
import com.vellarex.ibd.base.model.util.ToastUtil
import com.vellarex.ibd.base.model.util.getFullPath
import com.vellarex.ibd.base.model.util.getTimeRange
import com.vellarex.ibd.base.model.weidget.OnVerticalScrollListener
import com.vellarex.user.http.notice.AnnouncementMessagePresenter

class BusCompanyInformationFragment : BaseFragment() , AnnouncementMessagePresenter.AnnouncementMessageCallback , SwipeRefreshLayout.OnRefreshListener, PageChangeListener {

    /**
     * Acts only when the event names this fragment, compared through its toString(), and only when
     * the adapter holds no items, so returning to a tab that already has data does not fetch
     * again. The load uses whatever pagerNumber and loadStatus are current.
     */
    override fun onPageChanged(obj: String, index: Int) {
        if(obj == toString()){
           if(hkSimpleAdapter.data == null || hkSimpleAdapter.data!!.isEmpty()) {
            load()
           }
        }

    }
    override fun getTabName(): String = "公交头条"

    /**
     * 公告列表的adapter
     */
    private lateinit var hkSimpleAdapter: BaseRecyclerViewAdapter<AnnouncementMessage>

    /**
     * Created once per fragment in onCreate and bound to this fragment as its callback, so it
     * outlives view recreation; it is unbound in onDestroy.
     */
    private lateinit var announcementMessagePresenter: AnnouncementMessagePresenter

    private  lateinit var linearLayoutManager: LinearLayoutManager

    /**
     * 页码
     */
    private var pagerNumber =1

    /**
     * 数据加载状态：1 - 第一次加载，2 - 上拉加载更多
     */
    private var loadStatus =1

    /**
     * True while a load-more request is in flight.
     */
    private var isLoadingMore = false


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        announcementMessagePresenter = AnnouncementMessagePresenter()
        announcementMessagePresenter.bindView(this)
    }


    override fun initRootView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View {

        // The inflater is force-unwrapped, so a null inflater throws here.
        return inflater!!.inflate(R.layout.fragment_recycler, container, false)
    }

    override fun initChildView() {


        //解决查询隐藏问题
      requireView().findViewById<TextView>(R.id.tv_btn_main_search).visibility = View.GONE

        // Pull-down gestures call onRefresh on this fragment.
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).setOnRefreshListener(this)
       requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).setColorSchemeResources(com.vellarex.model.pay.R.color.colorPrimary)

        //1.创建线性布局管理器
         linearLayoutManager = LinearLayoutManager(context)

        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL

        //2.设置布局管理器

       requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = linearLayoutManager
        //3.设置适配器
        hkSimpleAdapter = BaseRecyclerViewAdapter(object : RecyclerViewBindDataInterface<AnnouncementMessage> {
            // Rows with a null bean or holder are left unbound. publishTime is force-unwrapped, so
            // an item without a publish time throws during binding.
            override fun onBindData(bean: AnnouncementMessage?, holder: BaseRecyclerViewHolder?, position: Int, type: Int, size: Int) {
                if (bean != null && holder != null) {

                    with(holder) {
                        (getSubView(R.id.tv_title) as TextView ).text = bean.title
                        (getSubView(R.id.tv_publish_time) as TextView).text = bean.publishTime!!.getTimeRange()

                        var ivImage = getSubView(R.id.image) as ImageView

                        // The placeholder is shown while the image loads, and the image is
                        // centre-cropped into the row's ImageView.
                        var options = RequestOptions().placeholder(R.mipmap.default_image).centerCrop()

                        Glide.with(requireContext()).load(bean.image?.getFullPath()).apply(options).into(ivImage)
                        getSubView<View>(R.id.item_bus_company_info_root).setOnClickListener(object : View.OnClickListener{
                            override fun onClick(v: View?) {

                                // The "url" extra carries the whole announcement serialized as
                                // JSON rather than a bare address, so the receiving activity must
                                // read it as JSON.
                                val bundle = Bundle().apply {
                                    putString("url", MyApp.getGson().toJson(bean))
                                }
                                val context = requireContext()

                                // A fast repeated tap is ignored. If the target activity requires
                                // login, the login screen opens instead of the notice.
                                if (!BtnClickUtils.isFastDoubleClick()) {
                                    if (ActiveCache.needLogin(NoticeWebViewActivity::class.java.name)) {

                                        UserLoginCache.openLogin(context)
                                    } else {
                                        Intent(context, NoticeWebViewActivity::class.java).run {
                                            putExtras(bundle)
                                            context.startActivity(this)
                                        }

                                    }
                                }

                            }
                        })

                    }
                }
            }

            override fun getItemLayoutId(viewType: Int): Int {
               return R.layout.item_bus_company_info_mation
            }

        })
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = hkSimpleAdapter

        //4.监听列表的滚动，在底部时加载更多
        requireView().findViewById<RecyclerView>(R.id.recyclerView).addOnScrollListener(object : OnVerticalScrollListener() {
            // isLoadingMore blocks a second page request while one is running; onRequestFinish
            // clears it. For example, from page 1 a scroll to the bottom sets pagerNumber to 2 and
            // loadStatus to 2, so the result is appended to the list.
            override fun onScrolledToBottom() {

                if (isLoadingMore) return
                isLoadingMore = true

                loadStatus = 2
                //页码累加
                pagerNumber += 1

                load()
            }

        })
    }

    override fun initListener() {
        load()

    }

    /**
     * A result code of 0 counts as success, and loadStatus decides whether the data replaces the
     * list (1) or is appended to it (2). loadStatus goes back to 1 only in onRefresh, so after any
     * load-more, later loads keep appending.
     */
    override fun announcementMessageSuccess(data: ResultBean<List<AnnouncementMessage>>) {

        if (data.code == 0) {
            when (loadStatus) {
                1 -> {
                    // 给适配器重新设置数据
                    hkSimpleAdapter.setNewData(data.data)
                }
                2 -> {
                    // 给适配器追加数据
                    hkSimpleAdapter.addNewData(data.data)

                }
            }
        } else {
            // On an error code the page counter is rolled back so that the next scroll asks for
            // the same page again. For example, a failed page 3 leaves pagerNumber at 2, and the
            // next scroll requests 3 again. Page 1 is never decremented.
            if (pagerNumber > 1) {
                pagerNumber -= 1
            }
            ToastUtil.showLongToast(context,data.message)

        }

    }

    /**
     * The refresh spinner is shown for every request, including load-more requests.
     */
    override fun onRequestBegin(presenter: Any?) {
        view?.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.isRefreshing = true
    }

    /**
     * Clearing the flag here re-enables bottom-scroll loading once any request ends.
     */
    override fun onRequestFinish(presenter: Any?) {
       isLoadingMore = false
       view?.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.isRefreshing = false
    }

    /**
     * 请求失败
     * @param presenter P
     * @param msg String
     */
    override fun onFail(presenter: Any?, msg: String?) {
        // Rolls back the page counter in the same way as an error code in
        // announcementMessageSuccess.
        if (pagerNumber > 1) {
            pagerNumber -= 1
        }
        ToastUtil.showLongToast(context,msg)

    }



    /**
     * 加载列表数据
     */
    private fun load() {
        // Sends the current page number as a string.
        announcementMessagePresenter.announcementMessage(AnnouncementMessageBean(pagerNumber.toString()))

    }

    /**
     * 下拉刷新
     */
    override fun onRefresh() {
        // Resets to page 1 in replace mode so the refreshed list starts over.
        loadStatus = 1
        pagerNumber = 1
        load()
    }


    /**
     * 销毁时解绑presenter
     */
    override fun onDestroy() {
        super.onDestroy()
        // Pairs with bindView in onCreate.
        announcementMessagePresenter.unBindView()
    }



}

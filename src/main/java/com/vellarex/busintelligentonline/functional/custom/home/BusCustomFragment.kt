/*
 * Shows a paged list of custom bus lines in a RecyclerView inside a BGARefreshLayout, and opens
 * the sponsor form from the toolbar's right title. A pull-to-refresh resets the page index to 1
 * and asks the presenter for data with the refresh flag. A load-more asks with the current index
 * and the more flag. Results come back through onPublishCustomData, which replaces or appends
 * rows, and through onFinishRefresh, which stops the matching indicator; both take that same flag.
 * Between onCreate and onDestroy the fragment also listens on EventBus, where events change one
 * row or restart the refresh.
 */
package com.vellarex.busintelligentonline.functional.custom.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import cn.bingoogolapple.refreshlayout.BGARefreshLayout
import com.vellarex.busintelligentonline.functional.custom.apply.JoinCustomEven
import com.vellarex.busintelligentonline.functional.custom.sponsor.SponsorFragment
import com.vellarex.busintelligentonline.functional.custom.sponsor.SponsorSuccessEvent
import com.vellarex.busintelligentonline.view.HorizontalDividerItemDecoration
import com.vellarex.busintelligentonline.view.RefreshHeader
import com.vellarex.datong.intelligence.travel.R
import com.vellarex.datong.intelligence.travel.activity.ManagerActivity
import com.vellarex.datong.intelligence.travel.base.ActiveOpenUtils
import com.vellarex.ibd.base.model.base.BaseMvpFragment
import kotlinx.android.synthetic.main.fragment_bus_custome.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 公交定制列表
 */
class BusCustomFragment : BaseMvpFragment<BusCustomFragment,BusCustomPresenter>(),BGARefreshLayout.BGARefreshLayoutDelegate {
    //适配器
    private lateinit var adapter:BusCustomAdapter

    //更多标识
    private val more:Int = 0
    //刷新标识
    private val refresh:Int = 1

    //分页参数
    private var index:Int = 1

    //是否第一次刷新
    private val first:Boolean = true

    override fun initPresenter(): BusCustomPresenter {
        return BusCustomPresenter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //注册
        EventBus.getDefault().register(this)
    }

    /**
     * 销毁
     */
    override fun onDestroy() {
        super.onDestroy()
        //注销
        EventBus.getDefault().unregister(this)
    }

    override fun initRootView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return LayoutInflater.from(context).inflate(R.layout.fragment_bus_custome, null)
    }

    override fun initChildView() {
        adapter = BusCustomAdapter()
        fg_bus_custom_recyclerView.adapter = adapter
        // Fixed size tells RecyclerView that changes to the item data do not change the list's own
        // size.
        fg_bus_custom_recyclerView.setHasFixedSize(true)
        fg_bus_custom_recyclerView.layoutManager = LinearLayoutManager(activity)
        fg_bus_custom_recyclerView.itemAnimator = DefaultItemAnimator()
        //设置分割线
        fg_bus_custom_recyclerView.addItemDecoration(HorizontalDividerItemDecoration.Builder(activity)
                .colorResId(com.vellarex.user.R.color.grey_e)
                .size(1)
                .build())
    }

    /**
     * The delegate must be set before beginRefreshing, so that the refresh started here reaches
     * onBGARefreshLayoutBeginRefreshing and loads page 1 at once.
     */
    override fun initListener() {
        //设置回调
        refreshLayout.setDelegate(this)
        //加载头部
        refreshLayout.setRefreshViewHolder(RefreshHeader.getHeaderView())
        //加载
        refreshLayout.beginRefreshing()
        //右边显示发起
        val toolbar = (activity as ManagerActivity?)!!.toolbar
        // The host activity must be a ManagerActivity; a null activity fails on the !! and any
        // other activity fails on the cast.
        toolbar.setRightTitle("发起")
        toolbar.toolbarRightTitle!!.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        //开启界面
                        val bundle: Bundle = Bundle()
                        // SponsorFragment gets its screen title through the "title" bundle entry
                        // and is started by its class name.
                        bundle.putString("title", getString(R.string.fragment_sponsor))
                        val className:String = SponsorFragment::class.java.name
                        ActiveOpenUtils.startFragment(activity!!, className, bundle)
                    }
                })
    }

    /**
     * 完成刷新
     */
    fun onFinishRefresh(model:Int){
        // Only refresh (1) ends the pull-down indicator; more (0) or any other value ends
        // load-more.
        if(model == refresh){
            //完成刷新
            refreshLayout.endRefreshing()
        }else{
            //完成加载
            refreshLayout.endLoadingMore()
        }
    }

    /**
     * 填充数据
     */
    fun onPublishCustomData(model:Int, list:ArrayList<BusCustomResultBean.CustomLine>){
        // more (0) appends the page and any other mode replaces the whole list.
        if(model == more){
            adapter.addData(list)
        }else{
            adapter.setNewData(list)
        }
        // The index moves forward after every page, whether it was replaced or appended. A refresh
        // requests page 1, and publishing it sets the index to 2, so the next load-more requests
        // page 2 and leaves it at 3.
        index++
    }

    /**
     * 接收申请列表刷新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event:JoinCustomEven){
        val position = event.position
        // -1 means there is no row to update; any other position is used directly as an index into
        // adapter.data.
        if(position != -1){
            val item = adapter.data[position] as BusCustomResultBean.CustomLine
            //更新状态
            item.custStatus = "1"
            //刷新adapter
            adapter.notifyItemChanged(position)
        }
    }

    /**
     * 接收发起成功
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event:SponsorSuccessEvent){
        //发起成功，刷新列表
        refreshLayout.beginRefreshing()
    }

    /**
     * 接收自定义取消、加入状态
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event:BusCustomRefreshEvent){
        //刷新adapter
        adapter.notifyItemChanged(event.position)
    }




    /**
     * 刷新
     */
    override fun onBGARefreshLayoutBeginRefreshing(bgaRefreshLayout: BGARefreshLayout) {
        // Resetting the index first makes every refresh request page 1, however many pages were
        // loaded before.
        index = 1
        presenter.onTakeCustomData(refresh, index)
    }

    /**
     * 更多
     */
    override fun onBGARefreshLayoutBeginLoadingMore(bgaRefreshLayout: BGARefreshLayout): Boolean {
        presenter.onTakeCustomData(more, index)
        // Returning true tells BGARefreshLayout that a load-more is in progress; it stays active
        // until onFinishRefresh calls endLoadingMore.
        return true
    }
}

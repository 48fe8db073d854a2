/*
 * Shows nearby stations for real-time buses as a pull-to-refresh list of station headers, each
 * followed by its line rows, with a rotating announcement strip above it. Each load asks
 * TodayHeadPresenter for announcements and then either asks NearStationPresenter for nearby
 * stations or posts LocationRefreshEvent. A later LocationEvent also starts the station request.
 * Station results arrive in onPublish, are copied into result and drawn as views; EventBus events
 * then toggle, remove or clear those rows. Both presenters report through the same onRequestBegin,
 * onRequestFinish and onFail methods, so the refresh spinner and the error view are shared between
 * them.
 */
package com.vellarex.busintelligentonline.functional.forecast.near

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AlertDialog
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.vellarex.baseapp.utlis.Language
import com.vellarex.baseapp.utlis.ToastUtil
import com.vellarex.busintelligentonline.config.LocationConfig
import com.vellarex.busintelligentonline.dao.LocalCommonUtils
import com.vellarex.busintelligentonline.event.CityChangeEvent
import com.vellarex.busintelligentonline.event.LocationEvent
import com.vellarex.busintelligentonline.event.LocationRefreshEvent
import com.vellarex.busintelligentonline.event.RefreshLocationEvent
import com.vellarex.busintelligentonline.utli.daysBeforeToday
import com.vellarex.busintelligentonline.view.AnnouncementView
import com.vellarex.datong.intelligence.travel.R
import com.vellarex.datong.intelligence.travel.base.MyApp
import com.vellarex.ibd.base.model.base.BaseMvpFragment
import com.vellarex.ibd.base.model.bean.ResultBean
import com.vellarex.ibd.base.model.bean.realtimebus.AnnouncementMessage
import com.vellarex.ibd.base.model.bean.realtimebus.TodayHeadBean

import kotlinx.android.synthetic.main.fragment_nearby_station.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 附近站点Fragment
 */
class NearbyStationFragment : BaseMvpFragment<NearStationCallback, NearStationPresenter>(),
    NearStationCallback, SwipeRefreshLayout.OnRefreshListener, TodayHeadPresenter.TodayHeadCallback {

    // 站点列表数据
    private var result: ArrayList<StationClassifyBean>? = null

    /**
     * load needs initChildView to have run first, since reading this lateinit property any earlier
     * throws.
     */
    private lateinit var todayHead: TodayHeadPresenter

    override fun onRefresh() {
        load()
    }

    override fun initPresenter(): NearStationPresenter {
        return NearStationPresenter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        // result is created here and set to null in onDestroy, so the `!!` reads below expect to
        // run between these two calls.
        result = ArrayList()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        todayHead.unBindView()
        result!!.clear()
        result = null
    }

    override fun getTabName(): String {
        return "实时公交"
    }

    override fun initRootView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return LayoutInflater.from(context).inflate(com.vellarex.datong.intelligence.travel.R.layout.fragment_nearby_station,
            null)
    }

    override fun initChildView() {
        swipeRefreshLayout.setOnRefreshListener(this)
        swipeRefreshLayout.setColorSchemeResources(com.vellarex.model.pay.R.color.colorPrimary)
        todayHead = TodayHeadPresenter()
        todayHead.bindView(this)
        load()
    }

    override fun initListener() {
    }

    private fun load() {
        todayHead.getTodayHead(TodayHeadBean(1))
        // The station task runs at once only when a located city code exists and differs from the
        // selected one. For example, located "A" with selected "B" requests stations, while an
        // empty located code or two equal codes take the else branch.
        if (!TextUtils.isEmpty(LocationConfig.getLocationCityCode()) && (LocationConfig.getCityCode() != LocationConfig.getLocationCityCode())) {
            presenter.getNearStationTask()
        } else {
            // No stations are requested here; the station request is started in onEventMainThread
            // when a LocationEvent arrives.
            EventBus.getDefault().post(LocationRefreshEvent())
        }
    }

    override fun onTodayHeadSuccess(data: ResultBean<ArrayList<AnnouncementMessage>>) {
        // A response with a non-zero code is ignored, and the announcement strip stays as it was.
        if (data.code == 0) {
            val tempList = ArrayList<AnnouncementMessage>()
            for (item in data.data) {
                val releaseTime = item.publishTime
                // Items with no publish time, or for which daysBeforeToday returns 0, are dropped.
                if ((!releaseTime.isNullOrEmpty()) && (daysBeforeToday(releaseTime) != 0)) {
                    tempList.add(item)
                }
            }
            if (tempList.isNotEmpty()) {
                showAnnouncement(tempList)
            } else {
                // The null check on ll_main_near1 skips the update once the view is gone.
                ll_main_near1?.let { ll_main_near1.visibility = View.GONE }
            }
        }
    }

    /**
     * Rebuilds the flipper with one AnnouncementView per item; clearing the old views first
     * prevents duplicates across reloads.
     */
    private fun showAnnouncement(data: ArrayList<AnnouncementMessage>) {
        ll_main_near1?.let {
            ll_main_near1.visibility = View.VISIBLE
            vf_announcement.removeAllViews()
            for (item in data) {
                val view = AnnouncementView(requireContext())
                view.setItemData(item)
                vf_announcement.addView(view)
            }
            // Flipping starts only with two or more items, and the isFlipping check keeps a
            // running flipper from being started again.
            if (data.size > 1) {
                if (!vf_announcement.isFlipping) {
                    vf_announcement.startFlipping()
                }
            }
        }
    }

    /**
     * 计算附近站点（定位）
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(locationEvent: LocationEvent) {
        presenter.getNearStationTask()
    }

    /**
     * 城市切换后,删除之前的view
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCityChange(cityChangeEvent: CityChangeEvent) {
        // Only the views are cleared; result keeps the old stations until the next onPublish.
        scrollView!!.removeAllViews()
    }

    /**
     * Both presenters call this, so the spinner turns on when either request starts and turns off
     * at the first finish.
     */
    override fun onRequestBegin(p: Any) {
        swipeRefreshLayout?.let {
            if (!swipeRefreshLayout.isRefreshing) {
                swipeRefreshLayout.isRefreshing = true
            }
        }
    }

    override fun onRequestFinish(p: Any) {
        swipeRefreshLayout?.let {
            if (swipeRefreshLayout.isRefreshing) {
                swipeRefreshLayout.isRefreshing = false
            }
        }
    }

    /**
     * TodayHeadPresenter also reports here, so a failed announcement request also replaces the
     * station list with the error view.
     */
    override fun onFail(p: Any, msg: String) {
        showErrorView()
        swipeRefreshLayout?.let {
            if (swipeRefreshLayout.isRefreshing) {
                swipeRefreshLayout.isRefreshing = false
            }
        }
    }

    /***
     * 显示筛选后站点列表
     */
    override fun onPublish(list: ArrayList<StationClassifyBean>?) {
        // result is cleared first, so a null or empty list leaves it empty and shows the error
        // view instead of stale rows.
        result!!.clear()
        if (list == null || list.isEmpty()) {
            showErrorView()
        } else {
            result!!.addAll(list)
            onDrawInfo()
        }
    }

    /**
     * result is a flat list in which each type 0 station header is followed by its type 1 line
     * rows. b records whether the latest header's position equals event.position, so only rows
     * under that station are touched.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onModelChanged(event: StationShowModelChangedEvent) {
        var b = false
        for (bean in result!!) {
            if (bean.type == 0) {
                b = event.position == bean.position
            } else if (bean.type == 1 && b) {
                // The first row under the station that is already shown opens the remove dialog
                // and ends the scan, and hidden rows met before it are switched to shown. Example:
                // rows [hidden, hidden] both become shown, while rows [shown, …] go straight to
                // the dialog.
                if (bean.isShow) {
                    val dialog = AlertDialog.Builder(context!!)
                        .setTitle(getString(com.vellarex.baseapp.R.string.hint))
                        .setMessage("是否移除该站点记录")
                        .setPositiveButton(getString(com.vellarex.baseapp.R.string.confirm)
                        ) { _, _ -> removeRecord(event.position) }
                        .setNegativeButton(getString(com.vellarex.baseapp.R.string.cancel), null)
                        .create()
                    dialog.show()
                    return
                } else {
                    // isShow is false in this branch, so this always sets it to true; refreshView
                    // then applies it to the views.
                    bean.isShow = !bean.isShow
                    refreshView()
                }
            }
        }
    }

    /**
     * Deletes every line row stored under the station at position through LocalCommonUtils, using
     * the same header-tracking scan as onModelChanged.
     */
    private fun removeRecord(position: Int) {
        var b = false
        for (bean in result!!) {
            if (bean.type == 0) {
                b = position == bean.position
            } else if (bean.type == 1 && b) {
                LocalCommonUtils.delete(bean.lineStation.stationId, bean.lineStation.lineId)
            }
        }
        // Instead of editing result directly, classification is run again on presenter.src after
        // the deletes.
        presenter.classifyStation(presenter.src)
    }

    /**
     * Only ItemLineView children follow their bean's isShow; station header views are never hidden
     * here.
     */
    private fun refreshView() {
        for (i in 0 until scrollView!!.childCount) {
            val child = scrollView!!.getChildAt(i)
            if (child is ItemLineView) {
                val bean = child.bean
                if (bean!!.isShow) {
                    child.visibility = View.VISIBLE
                } else {
                    child.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Rebuilds scrollView from result in order, with one ItemStationView per type 0 bean and one
     * ItemLineView per type 1 bean; a bean of any other type adds no view.
     */
    private fun onDrawInfo() {
        scrollView!!.removeAllViews()
        val len = result!!.size
        for (k in 0 until len) {
            val bean = result!!.get(k)
            val type = bean.type
            when (type) {
                0 -> {
                    val stationView = ItemStationView(context!!)
                    stationView.setStationInfo(bean)
                    scrollView!!.addView(stationView)
                }
                1 -> {
                    val lineView = ItemLineView(context!!)
                    lineView.setStation(bean)
                    scrollView!!.addView(lineView)
                }
            }
            // Visibility is applied again after every add, so when the loop ends each line row
            // matches its isShow.
            refreshView()
        }
    }

    /**
     * 位置刷新事件（暂无处理）
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLocationRefreshEvent(locationEvent: RefreshLocationEvent) {
    }

    /**
     * Shows the error view and a snackbar whose action opens the airplane mode settings screen,
     * then stops the spinner.
     */
    override fun noNet() {
        showErrorView()
        snackBarInfo(
            Language.getResString(Language.NETWORK_NOT_AVAILABLE),
            Language.getResString(Language.OPEN_SETTING),
            View.OnClickListener {
                try {
                    val intent = Intent("android.settings.AIRPLANE_MODE_SETTINGS")
                    startActivity(intent)
                } catch (e: Exception) {
                    // Starting that settings activity can throw, and in that case an unknown-error
                    // toast is shown instead.
                    ToastUtil.showLongToast(
                        MyApp.getContext(), Language.getResString(Language.UNKNOWN_ERROR))
                }
            }
        )
        swipeRefreshLayout?.let {
            swipeRefreshLayout.isRefreshing = false
        }
    }

    /**
     * 将内容区效果改变
     */
    private fun showErrorView() {
        // Clearing first means only one error view is ever present, however many failures arrive.
        scrollView!!.removeAllViews()
        val errorView = LayoutInflater.from(context).inflate(R.layout.view_station_error, null)
        scrollView!!.addView(errorView)
    }
}

/*
 * Runs the home screen: a tab strip linked to a ViewPager, an on-bus arrival banner, a notice
 * banner and a city-mismatch hint. The pages come from PageListPresenter, which is created and
 * bound in onCreate and asked for the page list at the end of initChildView; its success or
 * failure callbacks rebuild the tabs through setNewTab. EventBus is registered in initRootView and
 * unregistered in onDestroyView, and its handlers update the arrival banner, the notices and the
 * city label. The timely-notification presenter drives showNotification, nextNotification and
 * hiddenNotification, which use the child count of info_view to tell whether a notice view exists
 * yet.
 */
package com.vellarex.busintelligentonline.functional.forecast.home

import android.animation.ObjectAnimator
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.viewpager.widget.ViewPager

import com.vellarex.baseapp.utlis.PreferencesUtils
import com.vellarex.busintelligentonline.cache.RemindCache
import com.vellarex.busintelligentonline.config.LocationConfig
import com.vellarex.busintelligentonline.event.CityChangeEvent
import com.vellarex.busintelligentonline.event.LocationEvent
import com.vellarex.busintelligentonline.event.StopMonitoringEvent
import com.vellarex.busintelligentonline.functional.amap.station.NearStationsMapFragment
import com.vellarex.busintelligentonline.functional.forecast.near.NearbyStationFragment
import com.vellarex.busintelligentonline.functional.forecast.onbus.MonitoringEvent
import com.vellarex.busintelligentonline.functional.forecast.onbus.MonitoringFragment
import com.vellarex.busintelligentonline.functional.other.help.HelperDetailsFragment
import com.vellarex.busintelligentonline.functional.other.notice.NoticeBean
import com.vellarex.busintelligentonline.functional.other.timely.ITimelyNotification
import com.vellarex.busintelligentonline.functional.other.timely.TimelyNotificationPresenter
import com.vellarex.busintelligentonline.functional.user.collection.CollectionFragment
import com.vellarex.busintelligentonline.view.TimelyNoticeView
import com.vellarex.datong.intelligence.travel.R
import com.vellarex.datong.intelligence.travel.activity.MainActivity
import com.vellarex.datong.intelligence.travel.activity.SearchActivity
import com.vellarex.datong.intelligence.travel.base.ActiveOpenUtils
import com.vellarex.datong.intelligence.travel.base.MyApp
import com.vellarex.datong.intelligence.travel.service.DownRemindService
import com.vellarex.datong.intelligence.travel.service.UpDataService
import com.vellarex.datong.intelligence.travel.service.UpRemindService
import com.vellarex.ibd.base.model.adapter.TabFragmentAdapter
import com.vellarex.ibd.base.model.app.BaseModelApplication
import com.vellarex.ibd.base.model.base.BaseFragment
import com.vellarex.ibd.base.model.base.BaseMvpFragment
import com.vellarex.ibd.base.model.base.PageChangeListener
import com.vellarex.ibd.base.model.bean.ResultBean
import com.vellarex.ibd.base.model.bean.custombus.PageCard
import com.vellarex.ibd.base.model.bean.custombus.PageInfo
import com.vellarex.ibd.base.model.cache.ActiveCache
import com.vellarex.ibd.base.model.cache.UserLoginCache
import com.vellarex.ibd.base.model.easy.EasyMainActivity
import com.vellarex.ibd.base.model.util.BtnClickUtils
import com.vellarex.ibd.smart.model.custom.bus.http.line.PageListPresenter
import com.vellarex.ibd.smart.model.custom.bus.modular.customized.home.CustomizedHomeFragment
import com.google.android.material.tabs.TabLayout

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 首页分页Fragment
 */
class HomeFragment : BaseMvpFragment<ITimelyNotification, TimelyNotificationPresenter>(), ITimelyNotification, MainActivity.PageChangeListener,
    ViewPager.OnPageChangeListener, PageListPresenter.PageListCallback {

    /**
     * Hides the location hint bar. It is created in initChildView, posted with a 5 second delay in
     * onCityChange and cancelled in onDestroyView, and it stays null until initChildView runs.
     */
    private var hiddenRunnable: Runnable? = null
    // 页签适配器
    private lateinit var viewPagerAdapter: TabFragmentAdapter
    /**
     * Holds the config last passed to setNewTab; it is null after a failed request, a non-zero
     * code or an empty response.
     */
    private var uiConfig: PageInfo? = null
    /**
     * Lives from onCreate to onDestroy, which is longer than the view. Its callbacks reach
     * setNewTab, which uses view!!.
     */
    private lateinit var pageListPresenter: PageListPresenter

    /**
     * Sends the selected tab's name and index to every page that implements PageChangeListener,
     * not only to the selected page. For example, selecting position 1 sends pageList[1].tabName
     * and 1 to each such page.
     */
    override fun onPageSelected(position: Int) {
        val pageList: List<BaseFragment> = viewPagerAdapter.pageList
        for (baseFragment in pageList) {
            if (baseFragment is PageChangeListener) {
                baseFragment.onPageChanged(pageList[position].tabName, position)
            }
        }
    }

    override fun initPresenter(): TimelyNotificationPresenter {
        return TimelyNotificationPresenter()
    }

    /**
     * Remind type 1 starts UpRemindService and leaves the banner as it is. Type 2 starts
     * DownRemindService, as a foreground start on API 26 and up, and shows the banner. Any other
     * type hides the banner.
     */
    override fun onResume() {
        super.onResume()
        if (RemindCache.getRemindType() == 1){
            val intent = Intent(context, UpRemindService::class.java)
            activity!!.startService(intent)
        }else if (RemindCache.getRemindType()==2){
            val intent1 = Intent(context, DownRemindService::class.java)
            if (Build.VERSION.SDK_INT >= 26) {
                context?.startForegroundService(intent1)
            } else {
                context?.startService(intent1)
            }
            view!!.findViewById<LinearLayout>(R.id.home_forecast_view).visibility = View.VISIBLE
        }else{
            view!!.findViewById<LinearLayout>(R.id.home_forecast_view).visibility = View.GONE
        }
        presenter.onResume()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must exist before initChildView calls getPageList on it.
        pageListPresenter = PageListPresenter()
        pageListPresenter.bindView(this)
    }

    override fun initRootView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Paired with the unregister in onDestroyView; every @Subscribe handler below uses view!!,
        // so events must stop arriving once the view is gone.
        EventBus.getDefault().register(this)
        return LayoutInflater.from(context).inflate(R.layout.fragment_home, null)
    }

    /**
     * Rebuilds the tabs and pages from scratch, and the real-time bus page is always first. A card
     * with a non-empty useOrg is added only for a logged-in user whose org list contains one of
     * those ids. The break stops the card being added twice: with useOrg [A,B] and user orgs
     * [B,C], the card is added once, at B. A null config leaves only the first tab.
     */
    private fun setNewTab(uiConfig: PageInfo?) {
        this.uiConfig = uiConfig
        view!!.findViewById<TabLayout>(R.id.trip_top_menu_tab).removeAllTabs()
        val fragList = ArrayList<BaseFragment>()
        // 添加公交的默认页面
        fragList.add(NearbyStationFragment())
        // Tabs are added with false so that adding them does not select them; the first page is
        // selected explicitly at the end.
        view!!.findViewById<TabLayout>(R.id.trip_top_menu_tab).addTab(view!!.findViewById<TabLayout>(R.id.trip_top_menu_tab).newTab().setText("实时公交"), false)
        if (uiConfig != null) {
            // These three values are asserted non-null, so a successful response that lacks any of
            // them throws NullPointerException here.
            val uiConfigMm = uiConfig.uiConfig!!
            val tripPage = uiConfigMm.tripPage!!
            val pageCardList = tripPage.pageCard!!
            for (pageCard in pageCardList) {
                if (pageCard != null) {
                    // 当页签不为空的时候，要走关联的组织
                    if (pageCard.useOrg != null && pageCard.useOrg.isNotEmpty()) {
                        // 有组织的配置时，使用账号登录的组织信息
                        val userLoginOrgIds = pageCard.useOrg
                        if (UserLoginCache.isIsLogin()) {
                            // 如果此时是登录状态
                            for (org in UserLoginCache.getUserInfo().org) {
                                // 当组织关联存在的时候，并且用户的组织也包含这个组织的时候，才添加
                                if (userLoginOrgIds != null && userLoginOrgIds.contains(org.orgId)) {
                                    loadPage(pageCard, fragList)
                                    break
                                }
                            }
                        }
                    } else {
                        loadPage(pageCard, fragList)
                    }
                }
            }
        }
        // The limit equals the page count so that every page stays alive; with 3 pages the limit
        // is 3.
        view!!.findViewById<ViewPager>(R.id.container_viewPager).offscreenPageLimit = fragList.size
        viewPagerAdapter.setNewData(fragList)
        viewPagerAdapter.notifyDataSetChanged()
        if (fragList.size > 0) {
            // Returns to the first page after every rebuild.
            view!!.findViewById<ViewPager>(R.id.container_viewPager).currentItem = 0
        }
    }

    /**
     * 加载页签
     *
     * @param pageCard 页面卡片
     * @param fragList 页面集合
     */
    private fun loadPage(pageCard: PageCard, fragList: MutableList<BaseFragment>) {
        // Only cardType "1" produces a page, and cards of any other type are skipped without a
        // tab. The whole card is serialized to JSON with the app's Gson and passed to
        // CustomizedHomeFragment together with its name, which also becomes the tab text.
        when (pageCard.cardType) {
            "1" -> {
                // 通用页面
                val cardName = pageCard.cardName!!
                val page = BaseModelApplication.getGson().toJson(pageCard)
                fragList.add(CustomizedHomeFragment.newInstance(cardName, page))
                view!!.findViewById<TabLayout>(R.id.trip_top_menu_tab).addTab(view!!.findViewById<TabLayout>(R.id.trip_top_menu_tab).newTab()
                    .setText(pageCard.cardName), false)
            }
        }
    }

    /**
     * The tab strip is linked to the pager and the adapter is assigned before getPageList runs,
     * because the request's callback reaches setNewTab, which needs the lateinit viewPagerAdapter.
     */
    override fun initChildView() {
        view!!.findViewById<TextView>(R.id.forecast_info_tv).setText("")
        view!!.findViewById<TabLayout>(R.id.trip_top_menu_tab).setupWithViewPager(view!!.findViewById<ViewPager>(R.id.container_viewPager))
        viewPagerAdapter = TabFragmentAdapter(childFragmentManager)
        view!!.findViewById<ViewPager>(R.id.container_viewPager).addOnPageChangeListener(this)
        view!!.findViewById<ViewPager>(R.id.container_viewPager).adapter = viewPagerAdapter
        // 首次进入该页面的时候，显示引导图
        guide()
        // Its only job is to hide the hint bar.
        hiddenRunnable = Runnable {
            view!!.findViewById<TextView>(R.id.hint_location_bar).visibility = View.GONE
        }
        pageListPresenter.getPageList()
    }

    /**
     * Shows a full-screen guide image over the activity's content once. The flag is saved as soon
     * as the overlay is added, so the guide does not come back even if the user leaves without
     * tapping it; a tap removes the overlay.
     */
    private fun guide() {
        if (!PreferencesUtils.getBoolean(MyApp.getContext(), "GUIDE_NEAR_FIRST", false)) {
            val frameLayout = activity!!.findViewById<FrameLayout>(android.R.id.content)
            val imageView = ImageView(context)
            imageView.setImageResource(R.mipmap.guide_home)
            imageView.scaleType = ImageView.ScaleType.FIT_XY
            frameLayout.addView(imageView)
            imageView.setOnClickListener { frameLayout.removeView(imageView) }
            PreferencesUtils.putBoolean(MyApp.getContext(), "GUIDE_NEAR_FIRST", true)
        }
    }

    override fun initListener() {
        view!!.findViewById<RelativeLayout>(R.id.fragment_home_search_text).setOnClickListener {
            val intent = Intent(activity, SearchActivity::class.java)
            startActivity(intent)
            // Applies the enter and exit animations from the base app module to the search screen.
            activity!!.overridePendingTransition(com.vellarex.baseapp.R.anim.activity_open_enter, com.vellarex.baseapp.R.anim.activity_open_exit)
        }
        view!!.findViewById<ImageView>(R.id.fragment_home_map_iv).setOnClickListener {
            val bundle = Bundle()
            // mapType 0 and the title are read by NearStationsMapFragment.
            bundle.putInt("mapType", 0)
            bundle.putString("title", "附近站点")
            val clazz: Class<*> = NearStationsMapFragment::class.java
            ActiveOpenUtils.startFragment(activity!!, clazz.name, bundle)
        }
        view!!.findViewById<LinearLayout>(R.id.home_forecast_view).setOnClickListener {
            val bundle = Bundle()
            // Titles the monitoring page with the line name stored in RemindCache.
            bundle.putString("title",RemindCache.getLineName())
            val clazz : Class<*> = MonitoringFragment::class.java
            ActiveOpenUtils.startFragment(context!!,clazz.name,bundle)
        }
        // Tapping this view opens the collection page inside EasyMainActivity, or the login screen
        // when ActiveCache says that page needs login. Fast repeated taps are ignored.
        view!!.findViewById<TextView>(R.id.fragment_home_city).setOnClickListener {
            val context = context!!
            val bundle = Bundle()
            val className = CollectionFragment::class.java.name
            if (!BtnClickUtils.isFastDoubleClick()) {
                if (ActiveCache.needLogin(className)) {
                    UserLoginCache.openLogin(context)
                } else {
                    bundle.putString("className", className)
                    bundle.putString("title", "我的收藏")
                    val intent = Intent(context, EasyMainActivity::class.java)
                    intent.putExtras(bundle)
                    context.startActivity(intent)
                }
            }
        }
    }

    override fun onDestroyView() {
        // Cancels a pending hide before the view goes away, and unregisters before super so that
        // no handler runs against a missing view.
        view!!.findViewById<TextView>(R.id.hint_location_bar).removeCallbacks(hiddenRunnable)
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    /**
     * Shows the banner and renders stops left (diffSeq) and minutes (arrivalTime) as HTML, with
     * the numbers in blue and the units in grey. For example, diffSeq 3 and arrivalTime 5 render
     * as 3站5分钟.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(monitoringEvent: MonitoringEvent) {
        val nowCarInfo = monitoringEvent.info
        view!!.findViewById<LinearLayout>(R.id.home_forecast_view).visibility = View.VISIBLE
        val builder = StringBuilder(32)
                .append("<font color='#6598FF'>").append(nowCarInfo.diffSeq)
                .append("</font><font color='#999999'>站</font>")
                .append("<font color='#6598FF'>").append(nowCarInfo.arrivalTime).append("</font>")
                .append("<font color='#999999'>分钟</font>")
        view!!.findViewById<TextView>(R.id.forecast_info_tv).setText(Html.fromHtml(builder.toString()))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventLocationSuccess(event: LocationEvent) {
        // 定位成功时，需要获取一次公告信息，用来显示提示消息
        presenter.getNotice()
        // Refreshes keywords through UpDataService as well.
        onUpdateKeyWord()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: StopMonitoringEvent) {
        view!!.findViewById<LinearLayout>(R.id.home_forecast_view).visibility = View.GONE
    }

    /**
     * Updates the city label and hides every TimelyNoticeView in info_view. The
     * StopMonitoringEvent it posts also reaches this fragment's own handler, which hides the
     * arrival banner. Removing earlier callbacks before posting restarts the 5 second timer when
     * the city changes again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCityChange(event: CityChangeEvent) {
        view!!.findViewById<TextView>(R.id.fragment_home_city).text = LocationConfig.getCityName()
        for (i in 0 until view!!.findViewById<RelativeLayout>(R.id.info_view).childCount) {
            if (view!!.findViewById<RelativeLayout>(R.id.info_view).getChildAt(i) is TimelyNoticeView) {
                view!!.findViewById<RelativeLayout>(R.id.info_view).getChildAt(i).visibility = View.GONE
            }
        }
        // 在这里，要先停止实时监控
        EventBus.getDefault().post(StopMonitoringEvent())
        // 更新关键字信息
        onUpdateKeyWord()
        // 更新公告信息
        presenter.getNotice()
        //当当前城市不同于定位城市时，提示用户切换城市
        if (LocationConfig.getCityName() != LocationConfig.getLocationCityName()) {
            view!!.findViewById<TextView>(R.id.hint_location_bar).removeCallbacks(hiddenRunnable)
            view!!.findViewById<TextView>(R.id.hint_location_bar).visibility = View.VISIBLE
            // Shows the located city, which differs from the chosen one; tapping it is described
            // as switching city.
            view!!.findViewById<TextView>(R.id.hint_location_bar).text = "你当前似乎在" + LocationConfig.getLocationCityName() + "，点击此处切换城市"
            view!!.findViewById<TextView>(R.id.hint_location_bar).postDelayed(hiddenRunnable, 5000)
        } else {
            view!!.findViewById<TextView>(R.id.hint_location_bar).visibility = View.GONE
        }
    }

    /**
     * info_view's child count acts as state. With 1 child the notice view has not been added yet;
     * with 2 children it sits at index 1. A new notice view is pinned to the bottom with an 8 px
     * bottom margin. Close passes the current bean to closedNowNotice. A tap opens
     * HelperDetailsFragment with the tapped bean's title and content, then asks the presenter to
     * remove the current bean.
     */
    override fun showNotification() {
        // 当info_view的子view正好是一个的时候，需要进行添加操作
        if (view!!.findViewById<RelativeLayout>(R.id.info_view).childCount == 1) {
            val noticeView = TimelyNoticeView(context)
            val params = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
            params.setMargins(0, 0, 0, 8)
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            view!!.findViewById<RelativeLayout>(R.id.info_view).addView(noticeView, params)
            noticeView.setClick(object : TimelyNoticeView.TimelyViewClick {
                // 关闭
                override fun close() {
                    if (noticeView != null && noticeView.noticeBean != null) {
                        presenter.closedNowNotice(noticeView.noticeBean)
                    }
                }

                // 公告点击
                override fun noticeClick(noticeBean: NoticeBean) {
                    if (noticeView != null && noticeView.noticeBean != null) {
                        val bundle = Bundle()
                        bundle.putString("title", "公告详情")
                        bundle.putString("subTitle", noticeBean.noticeTitle)
                        bundle.putString("content", noticeBean.noticeContent)
                        val clazz: Class<*> = HelperDetailsFragment::class.java
                        ActiveOpenUtils.startFragment(activity!!, clazz.name, bundle)
                        // 当进入到公告页面后，要当前的移除本次界面，准备去显示下一个通知;
                        presenter.removeNotice(noticeView.noticeBean)
                    }
                }
            })
        } else if (view!!.findViewById<RelativeLayout>(R.id.info_view).childCount == 2) {
            // 当公告现在正在被隐藏，则要将显示的时候，要将子view的位置归还到初始状态
            val noticeView = view!!.findViewById<RelativeLayout>(R.id.info_view).getChildAt(1) as TimelyNoticeView
            // Resets the offset unless it is exactly plus the screen width. hiddenNotification
            // moves the view to minus the width, so on a 1080 px screen a view hidden at -1080
            // comes back to 0.
            if (noticeView.translationX != context!!.resources.displayMetrics.widthPixels.toFloat()) {
                // 正常情况下，都是0，当为之前的状态的时候，就需要进行一波转换，让子view出现在正常位置上
                noticeView.translationX = 0f
            }
        }
    }

    /**
     * Swaps the bean shown by the existing notice view; with no notice view the bean is dropped.
     */
    override fun nextNotification(bean: NoticeBean) {
        // 当前正好有两个子view的时候，才有下个通知的存在。
        if (view!!.findViewById<RelativeLayout>(R.id.info_view).childCount != 2) {
            return
        }
        (view!!.findViewById<RelativeLayout>(R.id.info_view).getChildAt(1) as TimelyNoticeView).noticeBean = bean
    }

    override fun hiddenNotification() {
        // 当前正好有两个子view的时候，才有通知可以隐藏。
        if (view!!.findViewById<RelativeLayout>(R.id.info_view).childCount != 2) {
            return
        }
        val noticeView = view!!.findViewById<RelativeLayout>(R.id.info_view).getChildAt(1) as TimelyNoticeView
        // Animates from the current offset to minus the screen width over 500 ms. The end value is
        // given twice, so the view arrives halfway (250 ms) and holds; from 0 on a 1080 px screen
        // it reaches -1080 at 250 ms. The view stays attached, so the child count stays 2.
        val animator = ObjectAnimator.ofFloat(noticeView, "translationX", noticeView.translationX
            , -context!!.resources.displayMetrics.widthPixels.toFloat(), -context!!.resources.displayMetrics.widthPixels.toFloat())
        animator.duration = 500
        animator.start()
    }

    /**
     * 启动UpDataService更新关键字信息
     */
    private fun onUpdateKeyWord() {
        // Called after a location success and after a city change.
        val intent =  Intent(context,UpDataService::class.java)
        activity!!.startService(intent)
    }

    /**
     * When the main activity reports position 3, shows the user guide once, in the same way as
     * guide(). The early return covers calls made while this fragment has no activity.
     */
    override fun onChanged(position: Int) {
        if (activity == null) {
            return
        }
        if (position == 3 && !PreferencesUtils.getBoolean(MyApp.getContext(), "GUIDE_MY_FIRST", false)) {
            val frameLayout = activity!!.findViewById<FrameLayout>(android.R.id.content)
            val imageView = ImageView(context)
            imageView.setImageResource(R.mipmap.guide_user)
            frameLayout.addView(imageView)
            imageView.scaleType = ImageView.ScaleType.FIT_XY
            imageView.setOnClickListener { frameLayout.removeView(imageView) }
            PreferencesUtils.putBoolean(MyApp.getContext(), "GUIDE_MY_FIRST", true)
        }
    }

    override fun onPageScrollStateChanged(state: Int) {}

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    override fun onRequestBegin(target: Any?) {
        when (target) {
            is PageListPresenter -> {

            }
        }
    }
    /**
     * Any failure of the page-list request falls back to the single real-time bus tab.
     */
    override fun onFail(target: Any?, desc: String?) {
        when(target){
            is PageListPresenter ->{
                setNewTab(null)
            }
        }
    }

    override fun onRequestFinish(target: Any?) {
    }

    /**
     * Only code 0 with non-null data builds the configured tabs; any other code, or null data,
     * leaves the default tab alone.
     */
    override fun pageListSuccess(data: ResultBean<PageInfo>) {
        when(data.code){
            0->{
                if (data.data==null){
                    setNewTab(null)
                }else{
                    setNewTab(data.data)
                }
            }
            else -> {
                setNewTab(null)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unbinding here ends the binding made in onCreate.
        pageListPresenter.unBindView()
    }
}

/*
 * Hosts the main screen: a five-page view pager driven by a bottom navigation bar, plus the
 * startup work that runs alongside it. initView binds the version and config presenters, inflates
 * the layout and builds the pages. It then starts the version, city-config and
 * notification-permission checks, whose results come back through presenter callbacks and EventBus
 * subscribers. Location results resolve the current city against the city config and write it into
 * LocationConfig and RoutePlanCache, then post a LocationEvent. Back presses, lifecycle hooks and
 * event handlers keep the notice badge, location updates and app exit in step with that shared
 * state.
 */
package com.vellarex.datong.intelligence.travel.activity

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View

import androidx.appcompat.app.AlertDialog

import com.amap.api.location.AMapLocation
import com.vellarex.baseapp.utlis.AppUtils
import com.vellarex.baseapp.utlis.PreferencesUtils
import com.vellarex.baseapp.utlis.TimeUtils
import com.vellarex.busintelligentonline.cache.NoticeCache
import com.vellarex.busintelligentonline.cache.RemindCache
import com.vellarex.busintelligentonline.config.LocationConfig
import com.vellarex.busintelligentonline.dao.NoticeDaoUtils
import com.vellarex.busintelligentonline.event.DownLoadNewVersionEvent
import com.vellarex.busintelligentonline.event.LocationEvent
import com.vellarex.busintelligentonline.event.LocationRefreshEvent
import com.vellarex.busintelligentonline.event.PaymentCompletedEvent
import com.vellarex.busintelligentonline.event.UpVersionEvent
import com.vellarex.busintelligentonline.functional.amap.dao.RoutePlanCache
import com.vellarex.busintelligentonline.functional.amap.loaction.AMapLocationCallback
import com.vellarex.busintelligentonline.functional.amap.loaction.AMapLocationPresenter
import com.vellarex.busintelligentonline.functional.amap.poi.PoiInfo
import com.vellarex.busintelligentonline.functional.forecast.city.CityConfigHelper
import com.vellarex.busintelligentonline.functional.forecast.home.HomeFragment
import com.vellarex.busintelligentonline.functional.forecast.transfer.home.TransferFragment
import com.vellarex.busintelligentonline.functional.other.notice.NoticeSuccessEvent
import com.vellarex.busintelligentonline.functional.user.home.MyFragment
import com.vellarex.busintelligentonline.presenter.UUIDPresenter
import com.vellarex.busintelligentonline.utli.NotificationsUtils
import com.vellarex.busintelligentonline.view.FullScreenPopupWindow
import com.vellarex.busintelligentonline.view.UpNewVersionPopupWindow
import com.vellarex.datong.intelligence.travel.R
import com.vellarex.datong.intelligence.travel.service.UpNewVersionService
import com.vellarex.datong.intelligence.travel.service.UserLocationService
import com.vellarex.ibd.base.model.adapter.TabFragmentAdapter
import com.vellarex.ibd.base.model.base.BaseFragment
import com.vellarex.ibd.base.model.base.BaseMvpActivity
import com.vellarex.ibd.base.model.bean.ResultBean
import com.vellarex.ibd.base.model.bean.custombus.CityVersionBean
import com.vellarex.ibd.base.model.bean.user.UpDataVersion
import com.vellarex.ibd.base.model.cache.UserLoginCache
import com.vellarex.ibd.base.model.presenter.VersionPresenter
import com.vellarex.ibd.smart.model.custom.bus.http.ConfigPresenter
import com.vellarex.ibd.smart.model.custom.bus.modular.order.ticket.style1.UserUnusedTicketsFragment
import com.vellarex.user.infomation.InformationManagerFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.umeng.analytics.MobclickAgent

import kotlinx.android.synthetic.main.activity_main2.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MainActivity : BaseMvpActivity<AMapLocationCallback, AMapLocationPresenter>(),
    AMapLocationCallback, BottomNavigationView.OnNavigationItemSelectedListener,VersionPresenter.VersionCallback,
    ConfigPresenter.ConfigCallback {

    /**
     * The activity passes itself as the location callback, so onLocationSuccess and
     * onLocationFailed below receive the presenter's results.
     */
    override fun initPresenter(): AMapLocationPresenter = AMapLocationPresenter(this)

    /**
     * Time in milliseconds of the last back press that showed the exit hint; 0 until the first
     * press, so that first press always lands in the toast branch of exit.
     */
    private var lastTime: Long = 0
    private var uuidPresenter: UUIDPresenter? = null
    private var adapter: TabFragmentAdapter? = null
    private var fragments: ArrayList<BaseFragment>? = null
    /**
     * Preference key for a boolean flag that checkNotification reads and both dialogs reset to
     * false.
     */
    private val receive = "receive"
    private var menuPosition = R.id.rb1
    /**
     * Listeners stored by addPageChangedListener and dropped in onDestroy.
     */
    private val changeListeners = ArrayList<PageChangeListener>()
    private var signRightView: View? = null
    private var window: FullScreenPopupWindow? = null
    private lateinit var versionPresenter: VersionPresenter
    private lateinit var configPresenter: ConfigPresenter

    // 底部菜单项点击监听器
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        // item 当前选中 Item
        when (item.itemId) {
            // Menu ids map to pager pages 0 to 4 in the same order the fragments are added in
            // initView, so reordering either side breaks the mapping.
            R.id.navigation_Scheduling -> {
                // 跳转到第一个 Fragment
                main_viewpager.setCurrentItem(0)
                // Returning true makes the navigation bar mark this item as selected.
                return true

            }
            R.id.navigation_statistics -> {
                // 跳转到第二个 Fragment
                main_viewpager.setCurrentItem(1)
                return true

            }
            R.id.navigation_tickets -> {
                // 跳转到第三个 Fragment
                main_viewpager.setCurrentItem(2)
                return true

            }
            R.id.navigation_information -> {
                // 跳转到第四个 Fragment
                main_viewpager.setCurrentItem(3)
                return true
            }

            R.id.navigation_user -> {
                // 跳转到第五个 Fragment
                main_viewpager.setCurrentItem(4)
                return true
            }
        }
        // For an id not handled above, returning false leaves the current selection unchanged.
        return false
    }


    interface PageChangeListener {
        fun onChanged(position: Int)
    }

    private fun addPageChangedListener(l: PageChangeListener) {
        changeListeners.add(l)
    }

    private fun removeAllListener() {
        changeListeners.clear()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The double-bang assumes initView ran; fragments is only assigned there.
        fragments!!.clear()
        versionPresenter.unBindView()
        removeAllListener()
        configPresenter.unBindView()
        EventBus.getDefault().unregister(this)
        NoticeCache.clear()
        // Stops the user location service together with the screen, so location tracking does not
        // outlive the activity.
        stopService(Intent(this,UserLocationService::class.java))
    }

    override fun initView() {
        // Both presenters are bound before any request, so their callbacks (versionCallback,
        // config) have a view to deliver to.
        versionPresenter = VersionPresenter()
        versionPresenter.bindView(this)
        configPresenter = ConfigPresenter()
        configPresenter.bindView(this)
        configPresenter.getConfig()
        // The layout must be set before the synthetic views nav_view and main_viewpager are
        // touched below.
        setContentView(R.layout.activity_main2)

        //控件初始化
        nav_view.setOnNavigationItemSelectedListener(this)

        uuidPresenter = UUIDPresenter()
        uuidPresenter!!.initUUID()

        // Registration comes before the version check and page setup, so events posted from here
        // on reach the subscribers in this class.
        EventBus.getDefault().register(this)
        fragments = ArrayList()
        fragments!!.add(HomeFragment())
        fragments!!.add(TransferFragment())
        fragments!!.add(UserUnusedTicketsFragment())
        fragments!!.add(InformationManagerFragment())
        fragments!!.add(MyFragment())

        adapter = TabFragmentAdapter(supportFragmentManager)
        adapter!!.setNewData(fragments!!)
        main_viewpager!!.adapter = adapter
        // The limit equals the page count (5), so every page stays alive when the user switches
        // tabs instead of being rebuilt.
        main_viewpager!!.offscreenPageLimit = fragments!!.size

        versionPresenter.checkVersion()

        // A launch intent with extra "type" equal to 2 opens the login screen immediately; any
        // other value, or no extra (default 0), does not.
        val currenTab = intent.getIntExtra("type", 0)
        val bundle = Bundle()
        bundle.putBoolean("showTitle", false)
        if (currenTab == 2) {
            UserLoginCache.openLogin(this)
        }
        // This runs last, so a notification dialog can appear over the fully built pager.
        checkNotificatonIsOpen()
    }

    /**
     * 检查更新
     * 更新 版本信息
     * 提示
     */
    fun showNewVersionDialog(url: String,content:String) {
        val window = UpNewVersionPopupWindow(this, url,content)
        window.show()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpNewVersion(event: DownLoadNewVersionEvent) {
        // The download URL from the event is handed to UpNewVersionService.
        upLoadNewVersion(event.url)
    }


    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // A non-zero remind type means a reminder is active, so the user must confirm before
            // leaving; otherwise the double-press rule in exit applies.
            if (RemindCache.getRemindType()!=0){
                val dialog = AlertDialog.Builder(this)
                    .setTitle(getString(R.string.hint))
                    .setMessage(getString(R.string.montior_exit_hint))
                    .setPositiveButton(getString(R.string.confirm)) { _, _ ->
                        finishEvent()
                    }
                    .setNegativeButton(getString(R.string.cancel), null)
                    .create()
                dialog.show()

            }else{
                exit()
            }
            // The back key is consumed in both branches, so the default behaviour never finishes
            // the activity directly.
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * 退出APP
     */
    private fun exit() {
        val currentTime = System.currentTimeMillis()
        // A press counts as the second one only within 2000 ms of the last hint. Example: presses
        // at 10000 and 11500 finish the app (gap 1500); a press at 12500 instead shows the hint
        // again and becomes the new reference time.
        if (currentTime - lastTime > 2 * 1000) {
            lastTime = currentTime
            showLongToast(R.string.exits_hint)
        } else {
            finishEvent()
        }
    }

    private fun finishEvent() {
        // Clearing the located city name and code on exit means they are only set again after a
        // fresh location success.
        LocationConfig.setLocationCityCode(null)
        LocationConfig.setLocationCityName(null)
        finish()
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onPageStart("首页")
        // The red badge view shows while a notice exists in the cache, and this check repeats on
        // every return to the screen; onNoticSuccess applies the same rule when a notice event
        // arrives.
        if (NoticeDaoUtils.isExits(NoticeCache.getCache())) {
            findViewById<View>(R.id.sign_right_view)!!.visibility = View.VISIBLE
        } else {
            findViewById<View>(R.id.sign_right_view)!!.visibility = View.GONE
        }
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPageEnd("首页")
    }
    override fun onStop() {
        super.onStop()
        // Location stops whenever the screen is hidden; a LocationRefreshEvent restarts it through
        // onStartLocation.
        presenter.onStopLocation()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: UpVersionEvent) {
        // Only failed version updates reach the user, as a toast with the event's message.
        if (!event.isSuccess) {
            showLongToast(event.msg)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: LocationRefreshEvent) {
        presenter.onStartLocation()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNoticSuccess(event: NoticeSuccessEvent) {
        if (NoticeDaoUtils.isExits(NoticeCache.getCache())) {
            findViewById<View>(R.id.sign_right_view)!!.visibility = View.VISIBLE
        } else {
            findViewById<View>(R.id.sign_right_view)!!.visibility = View.GONE
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNoticSuccess(event: PaymentCompletedEvent) {
        if (event.isComplete) {
            // Setting the selected item goes through onNavigationItemSelected, which moves the
            // pager to the tickets page (index 2).
            nav_view.selectedItemId = R.id.navigation_tickets
        }
    }

    // ----------------------------------------------- 定位 ------------------------------------------------------
    override fun onLocationSuccess(aMapLocation: AMapLocation) {
        // Any cached route plan is dropped before the start point is replaced below.
        RoutePlanCache.clear()
        val infoCode = aMapLocation.cityCode
        val cityVersion = CityConfigHelper.getCityConfigFromAMapCode(infoCode)
        // A located city missing from the city config falls back to the previously stored city via
        // setDefaultLocation, instead of storing an unsupported city.
        if (cityVersion == null) {
            setDefaultLocation()
        } else {
            // For a supported city, the stored coordinates and start point come from the real fix,
            // not the city's default centre.
            LocationConfig.setCityCode(cityVersion.cityCode)
            LocationConfig.setCity(cityVersion.city)
            LocationConfig.setLat(aMapLocation.latitude)
            LocationConfig.setLng(aMapLocation.longitude)
            LocationConfig.setAdCode(cityVersion.administrativeCode)
            val poiInfo = PoiInfo()
            poiInfo.name = aMapLocation.poiName
            poiInfo.ads = aMapLocation.address
            poiInfo.lat = aMapLocation.latitude
            poiInfo.lng = aMapLocation.longitude
            RoutePlanCache.setStartPoi(poiInfo)
        }
        // LocationEvent is posted only after LocationConfig and RoutePlanCache are updated, so
        // subscribers read the new values.
        EventBus.getDefault().post(LocationEvent())
        // The located city name and code are copied from whatever LocationConfig now holds, which
        // is the default city when the lookup failed.
        LocationConfig.setLocationCityName(LocationConfig.getCityName())
        LocationConfig.setLocationCityCode(LocationConfig.getCityCode())
    }

    override fun onLocationFailed() {
        RoutePlanCache.clear()
        setDefaultLocation()
        // Unlike onLocationSuccess, a failure does not set the located city name and code, so
        // after finishEvent cleared them they stay cleared.
        EventBus.getDefault().post(LocationEvent())
    }

    private fun setDefaultLocation() {
        // The stored adcode is tried first through the same lookup used for fresh locations; the
        // stored city code is the second try.
        val adCode = LocationConfig.getAdCode()
        var cityVersion = CityConfigHelper.getCityConfigFromAMapCode(adCode)
        if (cityVersion == null) {
            //再通过cityCode一次
            val cityCode = LocationConfig.getCityCode()
            cityVersion = CityConfigHelper.getCityConfigBeanFromCityCode(cityCode)
            if (cityVersion == null) {
                // If neither stored code matches a configured city there is no fallback location,
                // and the call throws.
                throw NullPointerException()
            } else {
                LocationConfig.setCityCode(cityVersion.cityCode)
                LocationConfig.setCity(cityVersion.city)
                LocationConfig.setLat(cityVersion.lat.toDouble())
                LocationConfig.setLng(cityVersion.lng.toDouble())
                LocationConfig.setAdCode(cityVersion.administrativeCode)
            }
        } else {
            LocationConfig.setCityCode(cityVersion.cityCode)
            LocationConfig.setCity(cityVersion.city)
            LocationConfig.setLat(cityVersion.lat.toDouble())
            LocationConfig.setLng(cityVersion.lng.toDouble())
            LocationConfig.setAdCode(cityVersion.administrativeCode)
        }
        val poiInfo = PoiInfo()
        poiInfo.name = "我的位置"
        poiInfo.ads = ""
        // The fallback start point uses the city's configured centre coordinates, parsed from
        // their text form.
        poiInfo.lat = cityVersion.lat.toDouble()
        poiInfo.lng = cityVersion.lng.toDouble()
        RoutePlanCache.setStartPoi(poiInfo)
    }

    private fun checkNotification() {
        var showAlert = false
        // Disabled notifications always produce the dialog that can open the system settings. Its
        // positive button also clears the stored flag.
        if (!NotificationsUtils.isNotificationEnabled(this)) {
            val dialog = AlertDialog.Builder(this)
                .setTitle(R.string.hint)
                .setMessage(R.string.notification_message)
                .setPositiveButton(R.string.open_notification) { _, _ ->
                    PreferencesUtils.putBoolean(this, receive, false)
                    NotificationsUtils.openNotification(this)
                }
                .setNegativeButton(R.string.cancel) { _, _ -> }.create()
            dialog.show()
            // This flag stops the second dialog below from stacking on top of the first in the
            // same call.
            showAlert = true
            // Saving the time a dialog was shown lets checkNotificatonIsOpen decide when to ask
            // again.
            PreferencesUtils.putLong(this, "check_notification_last_time", TimeUtils.getCurrentTimeInLong())
        }
        // With notifications enabled, a dialog still appears if the stored flag is true; its
        // positive button only clears the flag and does not open the settings.
        val shouldRemind = PreferencesUtils.getBoolean(this, receive, false)
        if (shouldRemind && !showAlert) {
            val dialog = AlertDialog.Builder(this)
                .setTitle(R.string.hint)
                .setMessage(R.string.notification_message)
                .setPositiveButton(R.string.open_notification) { _, _ ->
                    PreferencesUtils.putBoolean(this, receive, false)
                }
                .setNegativeButton(R.string.cancel) { _, _ -> }.create()
            dialog.show()
            PreferencesUtils.putLong(this, "check_notification_last_time", TimeUtils.getCurrentTimeInLong())
        }
    }

    private fun checkNotificatonIsOpen() {
        val currentTime = PreferencesUtils.getLong(this, "check_notification_last_time", -1)
        // -1 is the default for a missing preference, meaning no dialog was ever shown, so the
        // check runs on first launch.
        if (-1L == currentTime) {
            checkNotification()
        } else {
            // Otherwise NotificationsUtils compares the current time with the last dialog time to
            // decide whether enough has passed to ask again.
            if (NotificationsUtils.isShowNotification(
                    TimeUtils.getCurrentTimeInLong(),
                    PreferencesUtils.getLong(this, "check_notification_last_time"))) {
                checkNotification()
            }
        }
    }

    override fun config(data: ResultBean<CityVersionBean>) {
        data.data.let {
            // The server's city config replaces the local one only when its version is higher.
            // Example: server "5" against local 4 refreshes both the cache and local storage; an
            // equal or lower version leaves them as they are.
            if (it.version.toInt() > CityConfigHelper.getCityVersionCode()) {
                CityConfigHelper.refreshCache(it)
                CityConfigHelper.refreshLocal(it)
            }
        }
    }

    override fun versionCallback(data: ResultBean<UpDataVersion>) {
        // Code 0 marks a successful response; for any other code the response is ignored.
        if (data.code == 0) {
            val newVersionCode = data.data.versionCode.toInt()
            val versionCode = AppUtils.getVerCode(this)
            // A dialog appears only when the server's version code is higher than the installed
            // one. Example: installed 12 and server "13" shows it; 13 against 13 does not.
            if (versionCode < newVersionCode) {
                var version = data.data.explanation
                if (TextUtils.isEmpty(version))
                {
                    // An empty explanation falls back to a generic new-version string, so the
                    // dialog is never blank.
                    version = getString(R.string.new_version)
                }
                showNewVersionDialog(data.data.downloadUrl,version)
            }
        }
    }

    private fun upLoadNewVersion(url:String) {
        val intent = Intent(this, UpNewVersionService::class.java)
        intent.putExtra("object",url)
        // From API 26 the service must be started with startForegroundService, after which Android
        // expects it to call startForeground shortly.
        if (Build.VERSION.SDK_INT >= 26)
        {
            this.startForegroundService(intent)
        } else {
            this.startService(intent)
        }
    }

    override fun onRequestBegin(tag: Any?) {
    }

    override fun onRequestFinish(tag: Any?) {
    }

    override fun onFail(tag: Any?, msg: String?) {
    }

}

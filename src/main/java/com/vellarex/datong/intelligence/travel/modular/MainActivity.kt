/*
 * Runs the app's main screen: a view pager holding four tab fragments, switched by a five-item
 * bottom navigation bar, with a background image view restyled for each tab. initView inflates the
 * layout, builds the fragment list and adapter, and registers with EventBus. initListener then
 * blocks long-press handling on the bar items and sets the home background. Each selection moves
 * the pager, sets window brightness and changes the background, except the QR item, which passes a
 * route to RouterForwardUtils instead. The EventBus registration is released in onDestroy.
 * The location service (UserLocationService) is started in initView and stopped in onDestroy.
 */
package com.vellarex.datong.intelligence.travel.modular

import android.content.Intent
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.vellarex.datong.intelligence.travel.R
import com.vellarex.datong.intelligence.travel.service.UserLocationService
import com.vellarex.ibd.base.model.adapter.TabFragmentAdapter
import com.vellarex.ibd.base.model.base.BaseFragment
import com.vellarex.ibd.base.model.cache.UserLoginCache
import com.vellarex.ibd.base.model.config.BackgroundConfig
import com.vellarex.ibd.base.model.event.ClosePayResult
import com.vellarex.ibd.base.model.event.LoginInvalidEvent
import com.vellarex.ibd.base.model.router.RouterForwardUtils
import com.vellarex.ibd.base.model.util.getStatusBarHeight
import com.vellarex.ibd.base.model.util.setWindowBrightness
import com.vellarex.ibd.base.model.weidget.NoScrollerViewPager
import com.vellarex.ibd.model.widget.BaseMainActivity
import com.vellarex.ibd.smart.model.custom.bus.modular.home.TripHomeFragment
import com.vellarex.ibd.smart.model.custom.bus.modular.order.ticket.style2.UserTicketHomeFragment
import com.vellarex.busintelligentonline.functional.forecast.transfer.home.TransferFragment
import com.vellarex.user.home.UserHomeFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import kotlinx.android.synthetic.main.activity_main.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MainActivity : BaseMainActivity(), BottomNavigationView.OnNavigationItemSelectedListener {

    /**
     * List order fixes the pager index that each navigation item selects.
     */
    private lateinit var fragments: ArrayList<BaseFragment>
    private lateinit var adapter: TabFragmentAdapter

    override fun initView() {
        // The layout must be inflated before the synthetic properties mainViewPager, nav_view and
        // bgImageView are touched below.
        setContentView(R.layout.activity_main)
        super.initView()
        startService(Intent(this, UserLocationService::class.java))

        // Top padding equal to the status bar height keeps page content below the status bar.
        mainViewPager.setPadding(0, getStatusBarHeight(this), 0, 0)
        nav_view.setOnNavigationItemSelectedListener(this)
        // Paired with unregister in onDestroy; the @Subscribe methods at the end of the class
        // receive events only while registered.
        EventBus.getDefault().register(this)

        fragments = ArrayList()
        fragments.add(TripHomeFragment.getInstance("DtStyleTripHome"))
        fragments.add(TransferFragment())
        fragments.add(UserTicketHomeFragment())
        fragments.add(UserHomeFragment())

        adapter = TabFragmentAdapter(supportFragmentManager, 1)
        adapter.setNewData(fragments)
        mainViewPager.setAdapter(adapter)
        // A limit equal to the page count (4) keeps every page's fragment alive while switching
        // tabs, since ViewPager retains that many pages on each side of the current one.
        mainViewPager.setOffscreenPageLimit(fragments.size)
    }

    override fun initListener() {
        removeNavViewToast()
        bgImageView.background = ContextCompat.getDrawable(this, BackgroundConfig.getHomeResId())
    }

    private fun removeNavViewToast() {
        // Returning true consumes the long click, so BottomNavigationView's default long-press
        // tooltip never appears for these items.
        nav_view.findViewById<View>(R.id.navigation_travel).setOnLongClickListener { true }
        nav_view.findViewById<View>(R.id.navigation_lead).setOnLongClickListener { true }
        nav_view.findViewById<View>(R.id.navigation_qr_code).setOnLongClickListener { true }
        nav_view.findViewById<View>(R.id.navigation_news).setOnLongClickListener { true }
        nav_view.findViewById<View>(R.id.navigation_user).setOnLongClickListener { true }
    }

    /**
     * Returning true lets the bar mark the item as selected. Pager mapping: travel goes to 0, lead
     * to 1, news to 2 and user to 3; the QR item changes no page.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.navigation_travel -> {
                mainViewPager.setCurrentItem(0)
                setWindowBrightness(this, 2.0f)
                val params = bgImageView.layoutParams as ConstraintLayout.LayoutParams
                // Only this branch sets the percent height, so the image keeps 22% of the parent's
                // height on every other tab, and switching back here restores the same value.
                params.matchConstraintPercentHeight = 0.22f
                // Reassigning the params is what makes the view request a new layout with the
                // changed height.
                bgImageView.layoutParams = params
                bgImageView.background = ContextCompat.getDrawable(this, BackgroundConfig.getHomeResId())
                return true
            }
            R.id.navigation_lead -> {
                mainViewPager.setCurrentItem(1)
                setWindowBrightness(this, 2.0f)
                bgImageView.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary))
                return true
            }
            R.id.navigation_qr_code -> {
                //启动小程序
                RouterForwardUtils.openWebOrNativeAction(this,"/native?pagePath=openWXAppletAction&wxAppId=YOUR_WX_ORIGINAL_ID&wxsAppId=YOUR_WX_APP_ID&wxPath=70616765732F696E6465782F696E6465783F676F6275733D31", "")
                return true
            }
            R.id.navigation_news -> {
                mainViewPager.setCurrentItem(2)
                setWindowBrightness(this, 2.0f)
                bgImageView.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary))
                return true
            }
            R.id.navigation_user -> {
                mainViewPager.setCurrentItem(3)
                setWindowBrightness(this, 2.0f)
                bgImageView.background = ContextCompat.getDrawable(this, BackgroundConfig.getUserHomeResId())
                return true
            }
        }

        // Any id not handled above is reported as not selected.
        return false
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        stopService(Intent(this, UserLocationService::class.java))
    }

    //监听登录过期事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginInvalidEvent(event: LoginInvalidEvent) {
        // Runs on the main thread whenever a LoginInvalidEvent is posted, resetting the cached
        // login state through UserLoginCache.
        UserLoginCache.loginReset(this)
    }

    //关闭支付页面事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventPay(event: ClosePayResult) {
    }
}

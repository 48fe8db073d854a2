/*
 * Builds the user's "My" page: a header with a background picture and login state, a list of menu
 * entries, and an unread-notice badge. Each menu tap picks a target fragment class name and a
 * title. The page then opens EasyMainActivity with those values as extras, sending the user to
 * login first when required. Notice data comes from a NoticePresenter through the NoticeCallback
 * methods and is stored in NoticeCache. EventBus location and city events trigger reloads, and
 * each result is rebroadcast as a NoticeSuccessEvent. EventBus registration and the presenter
 * binding are set up on create and released in onDestroy.
 */
package com.vellarex.busintelligentonline.functional.user.home

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.vellarex.baseapp.utlis.LogUtil
import com.vellarex.baseapp.utlis.PreferencesUtils
import com.vellarex.busintelligentonline.cache.NoticeCache
import com.vellarex.busintelligentonline.dao.NoticeDaoUtils
import com.vellarex.busintelligentonline.event.CityChangeEvent
import com.vellarex.busintelligentonline.event.LocationEvent
import com.vellarex.busintelligentonline.functional.other.about.AboutUsFragment
import com.vellarex.busintelligentonline.functional.other.help.HelperFragment
import com.vellarex.busintelligentonline.functional.other.message.MessageFragment
import com.vellarex.busintelligentonline.functional.other.notice.NoticeBean
import com.vellarex.busintelligentonline.functional.other.notice.NoticeCallback
import com.vellarex.busintelligentonline.functional.other.notice.NoticePresenter
import com.vellarex.busintelligentonline.functional.other.notice.NoticeSuccessEvent
import com.vellarex.busintelligentonline.functional.other.webview.WebViewFragment
import com.vellarex.busintelligentonline.functional.user.header.HeaderBackgroundFragment
import com.vellarex.busintelligentonline.functional.user.setting.SettingFragment
import com.vellarex.busintelligentonline.view.LeftIconButton
import com.vellarex.datong.intelligence.travel.R
import com.vellarex.ibd.base.model.base.BaseFragment
import com.vellarex.ibd.base.model.base.BaseMvpFragment
import com.vellarex.ibd.base.model.cache.ActiveCache
import com.vellarex.ibd.base.model.cache.UserLoginCache
import com.vellarex.ibd.base.model.easy.EasyMainActivity
import com.vellarex.ibd.base.model.router.RouterRegister
import com.vellarex.ibd.base.model.router.RouterRelay
import com.vellarex.ibd.base.model.util.BtnClickUtils
import com.vellarex.user.customerservice.EvaluationFragment
import com.vellarex.user.customerservice.LostAndFoundFragment
import com.vellarex.user.passenger.PassengerFragment

import de.hdodenhof.circleimageview.CircleImageView

import java.util.ArrayList

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The main presenter is ShareAppPresenter. The notice presenter is a second presenter kept in its
 * own field, because the base class carries only one presenter type.
 */
class MyFragment : BaseMvpFragment<BaseFragment, ShareAppPresenter>(), NoticeCallback, View.OnClickListener {

    /**
     * Created in initPresenter and unbound in onDestroy; the event handlers dereference it with
     * !!, so they rely on initPresenter having run first.
     */
    private var noticePresenter: NoticePresenter? = null

    /**
     * Registers before any view exists, so events can arrive early; the handlers below all call
     * requireView and need the view to be created by then.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
    }

    /**
     * Runs on every return to the page, so login changes and a newly chosen header background show
     * without recreating the fragment.
     */
    override fun onResume() {
        super.onResume()
        LogUtil.i("MyFragment  onResume!")
        setUserInfo()
        // The badge shows when NoticeDaoUtils.isExits reports true for the cached notices, so it
        // reflects whatever onSuccess or onCityChange last left in NoticeCache.
        val myNotice: LeftIconButton = requireView().findViewById(R.id.fragment_my_notice)
        myNotice.setSignViewStatus(NoticeDaoUtils.isExits(NoticeCache.getCache()))
    }

    override fun initPresenter(): ShareAppPresenter? {
        noticePresenter = NoticePresenter()
        noticePresenter!!.bindView(this)
        return ShareAppPresenter()
    }

    /**
     * Unbinding before unregistering is not order-critical, but both must happen here to match the
     * registration in onCreate and the binding in initPresenter.
     */
    override fun onDestroy() {
        super.onDestroy()
        noticePresenter!!.unBindView()
        EventBus.getDefault().unregister(this)
    }

    /**
     * The inflater and container parameters are not used; the layout is inflated from the
     * fragment's context with no parent.
     */
    override fun initRootView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return LayoutInflater.from(context).inflate(R.layout.fragment_my, null)
    }

    /**
     * Only opens the login screen when the user is logged out; when logged in, a tap on the avatar
     * or name does nothing.
     */
    private fun userInfo(bundle: Bundle){
        if(!UserLoginCache.isIsLogin()){
            UserLoginCache.openLogin(context)
        }
    }

    /**
     * Refreshes the header from the stored background index and the login state in UserLoginCache.
     */
    private fun setUserInfo(){
        val context = requireContext()
        // Index saved by the background picker, defaulting to 0 when nothing has been stored.
        val color = PreferencesUtils.getInt(context, "USER_HEARD_ICON_BACKGROUND",0)
        val mineUserRoot = requireView().findViewById<RelativeLayout>(R.id.user_icon_root)
        // Maps indices 0 to 3 onto pic_1 to pic_4. For example, 2 gives pic_3, while 7 or a
        // negative value falls to else and gives pic_1.
        when(color){
            0 ->{
                mineUserRoot.setBackgroundResource(R.mipmap.pic_1)
            }
            1 ->{
                mineUserRoot.setBackgroundResource(R.mipmap.pic_2)
            }
            2 ->{
                mineUserRoot.setBackgroundResource(R.mipmap.pic_3)
            }
            3 ->{
                mineUserRoot.setBackgroundResource(R.mipmap.pic_4)
            }
            else ->{
                mineUserRoot.setBackgroundResource(R.mipmap.pic_1)
            }
        }
        if (UserLoginCache.isIsLogin()){
            // The phone number from the cached user info is what the header shows as the name.
            val nikeName = UserLoginCache.getUserInfo().phone
            // Undoes the logged-out styling set below (16sp text with a border background), since
            // the same TextView is reused across login changes.
            requireView().findViewById<TextView>(R.id.user_icon_name).apply {
                textSize = 20f
                setBackgroundColor(resources.getColor(android.R.color.transparent))
            }

            // When the phone is null or empty, the noNikcName string resource is shown instead.
            if(TextUtils.isEmpty(nikeName)){
                requireView().findViewById<TextView>(R.id.user_icon_name).setText(R.string.noNikcName)
            } else{
                requireView().findViewById<TextView>(R.id.user_icon_name).text = nikeName
            }
        } else{
            // Logged out: shows a "tap to log in" prompt with a bordered background and resets the
            // avatar to the default head icon.
            requireView().findViewById<TextView>(R.id.user_icon_name).text = "点击登录"
            requireView().findViewById<TextView>(R.id.user_icon_name).textSize = 16f
            requireView().findViewById<TextView>(R.id.user_icon_name).setBackgroundResource(R.drawable.border_stroke_white_bg)
            requireView().findViewById<CircleImageView>(R.id.user_icon_iv).setImageResource(R.mipmap.mine_icon_head)

        }
    }


    override fun initChildView() {
    }

    /**
     * Most views share this fragment's onClick; the order and passenger entries get their own
     * listeners.
     */
    override fun initListener() {
        requireView().findViewById<LeftIconButton>(R.id.fragment_my_notice).setOnClickListener(this)
        requireView().findViewById<LeftIconButton>(R.id.fragment_my_recommend).setOnClickListener(this)
        requireView().findViewById<LeftIconButton>(R.id.fragment_my_feedback).setOnClickListener(this)
        requireView().findViewById<LeftIconButton>(R.id.fragment_my_helper).setOnClickListener(this)
        requireView().findViewById<LeftIconButton>(R.id.fragment_my_about).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.fragment_my_setting).setOnClickListener(this)
        requireView().findViewById<CircleImageView>(R.id.user_icon_iv).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.user_icon_root).setOnClickListener(this)
        requireView().findViewById<LeftIconButton>(R.id.fragment_my_book).setOnClickListener(this)
        requireView().findViewById<LeftIconButton>(R.id.fragment_lost_things).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.user_icon_name).setOnClickListener(this)
        // Opens the orders page through the router with the title "My orders", with no fast-click
        // or login check here.
        requireView().findViewById<LeftIconButton>(R.id.fragment_order).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                RouterRelay.startFragmentRouter(requireContext(), RouterRegister.FRAGMENT_ORDER, "我的订单")
            }

        })

        // Repeats the fast-click and login gate from onClick for the passenger list, then opens it
        // in EasyMainActivity.
        requireView().findViewById<LeftIconButton>(R.id.lb_passenger_list).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                val context = requireContext()
                val bd = Bundle()
                val className = PassengerFragment::class.java.name
                // 快速点击不处理
                if (BtnClickUtils.isFastDoubleClick()) return

                // 登录验证
                if (ActiveCache.needLogin(className)) {
                    UserLoginCache.openLogin(context)
                    return
                }
                bd.putString("className", className)
                bd.putString("title", "乘客")
                val intent = Intent(context, EasyMainActivity::class.java)
                intent.putExtras(bd)
                context.startActivity(intent)
            }
        })

    }

    /**
     * Each branch either acts and returns, or sets title and className for the shared launch code
     * at the end.
     */
    override fun onClick(v: View?) {
        // A tap that counts as a fast double click is dropped before any branch runs.
        if (com.vellarex.baseapp.utlis.BtnClickUtils.isFastDoubleClick())  return
        val id = v!!.id
        val bd = Bundle()
        val context = requireContext()
        var title: String? = null
        var className: String? = null
        when (id) {
            R.id.fragment_my_notice -> {
                title = getString(R.string.fragment_my_notice)
                className = MessageFragment::class.java.name
            }
            // Only asks the share presenter for a URL; className stays null, so the method ends at
            // the null check.
            R.id.fragment_my_recommend -> {presenter.getShareUrl()}

            R.id.fragment_my_feedback -> {
                title = getString(R.string.fragment_my_feedback_title)
                className = EvaluationFragment::class.java.name
            }
            R.id.fragment_my_helper -> {
                title = getString(R.string.fragment_my_helper)
                className = HelperFragment::class.java.name
            }
            R.id.fragment_my_about -> {
                title = getString(R.string.fragment_my_about)
                className = AboutUsFragment::class.java.name
            }
            // Settings are checked against the login state here, before the general ActiveCache
            // gate applies.
            R.id.fragment_my_setting -> {
                if(!UserLoginCache.isIsLogin()) {
                    UserLoginCache.openLogin(context)
                    return
                }
                title = getString(R.string.fragment_my_setting)
                className = SettingFragment::class.java.name
            }

            // Name and avatar taps leave className null, so only the login prompt in userInfo can
            // follow.
            R.id.user_icon_name,R.id.user_icon_iv ->userInfo(bd)

            // The web page address goes into the same bundle, so it travels with className and
            // title to EasyMainActivity.
            R.id.fragment_my_book ->{
                bd.putString("url", "http://ad.transit.example/adactivity/guide/guide.html")
                title = getString(R.string.fragment_my_book)
                className = WebViewFragment::class.java.name
            }

            R.id.fragment_lost_things->{
                title = getString(R.string.fragment_lost_things)
                className = LostAndFoundFragment::class.java.name
            }

            // The invoice page opens only when cached user info is non-null; otherwise login
            // opens. Both paths return before the shared launch.
            R.id.lb_btn_tickets->{
                if(UserLoginCache.getUserInfo() != null){
                    RouterRelay.startFragmentRouter(context, RouterRegister.FRAGMENT_INVOICE, "我的发票")
                    return
                } else {
                    UserLoginCache.openLogin(context)
                return
            }

        }

            // Opens the background picker, whose stored index setUserInfo reads on the next
            // onResume.
            R.id.user_icon_root ->{
                title = "背景选择"
                className = HeaderBackgroundFragment::class.java.name
            }
    }

        // 没有目标页面的按钮到此结束
        if (className == null) return

        // 快速点击不处理
        if (BtnClickUtils.isFastDoubleClick()) return

        // 登录验证
        if (ActiveCache.needLogin(className)) {
            UserLoginCache.openLogin(context)
            return
        }
        bd.putString("className", className)
        bd.putString("title", title)
        // EasyMainActivity is started with the target fragment's class name and title as extras.
        val intent = Intent(context, EasyMainActivity::class.java)
        intent.putExtras(bd)
        context.startActivity(intent)
        return
    }

    /**
     * Runs on the main thread because it touches views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: LocationEvent) {
        // Waits 800 ms on the name view's queue before requesting notices; the delay is tied to
        // that view's lifetime.
        requireView().findViewById<TextView>(R.id.user_icon_name).postDelayed(Runnable{
            noticePresenter!!.onTakeData()
        },800)

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCityChange(event : CityChangeEvent) {
        // Requests fresh notices, then clears the cache and badge right away, so stale notices
        // from the previous city are not shown while onSuccess is pending.
        noticePresenter!!.onTakeData()
        NoticeCache.clear()
        requireView().findViewById<LeftIconButton>(R.id.fragment_my_notice).setSignViewStatus(false)
        // Tells other subscribers the notice state changed, so they reread the now-empty cache.
        EventBus.getDefault().post(NoticeSuccessEvent())
    }

    /**
     * Replaces the cache with the delivered list, recomputes the badge from it, and notifies other
     * subscribers. An empty list gives whatever isExits returns for an empty cache.
     */
    override fun onSuccess(data: ArrayList<NoticeBean>) {
        NoticeCache.setCache(data)
        requireView().findViewById<LeftIconButton>(R.id.fragment_my_notice).setSignViewStatus(NoticeDaoUtils.isExits(NoticeCache.getCache()))
        EventBus.getDefault().post(NoticeSuccessEvent())
    }

    /**
     * Failures and request progress are ignored, so a failed load leaves the cache and badge as
     * they were.
     */
    override fun onFail(p: Any, msg: String) {
    }

    override fun onRequestBegin(p: Any) {
    }

    override fun onRequestFinish(p: Any) {
    }


}

/*
 * Lists the signed-in user's unused tickets in a RecyclerView with one-way and long-term
 * delegates, and switches a status view between loading, content, empty, error and not-logged-in.
 * onCreate creates and binds UnusedTicketPresenter and registers with EventBus, and onDestroy
 * undoes both. Each onResume requests the list again, and the presenter answers through
 * unusedTicket or onFail. A UserTicketChoseEvent, such as the one OneWayTicketView posts, makes
 * the fragment serialize the current list and open TicketInfoManagerFragment inside
 * EasyMainActivity at the chosen index.
 */
package com.vellarex.ibd.smart.model.custom.bus.modular.order.ticket.style1

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.vellarex.ibd.base.model.base.BaseFragment
import com.vellarex.ibd.base.model.base.PageChangeListener
import com.vellarex.ibd.base.model.base.UiStatusListener
import com.vellarex.ibd.base.model.bean.ResultBean
import com.vellarex.ibd.base.model.bean.custombus.UserTicketsResponse
import com.vellarex.ibd.base.model.cache.ActiveCache
import com.vellarex.ibd.base.model.cache.UserLoginCache
import com.vellarex.ibd.base.model.easy.EasyMainActivity
import com.vellarex.ibd.base.model.router.RouterRegister
import com.vellarex.ibd.base.model.router.RouterRelay
import com.vellarex.ibd.base.model.util.BtnClickUtils
import com.vellarex.ibd.smart.model.custom.bus.R
import com.vellarex.ibd.smart.model.custom.bus.event.UserTicketChoseEvent
import com.vellarex.ibd.smart.model.custom.bus.http.ticket.UnusedTicketPresenter
import com.google.gson.Gson
import com.kevin.delegationadapter.DelegationAdapter

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 *Description: 未使用票据列表
 */
class UserUnusedTicketsFragment : BaseFragment(), UnusedTicketPresenter.UnusedTicketCallback, PageChangeListener, UiStatusListener {
    override fun onUiStatusListener(uiStatus: Int) {
        // Only status 5 triggers an action; every other status is ignored here.
        when (uiStatus) {
            // 未登录
            5 -> {
                UserLoginCache.openLogin(context)
            }
        }
    }

    /**
     * 申明票据存储用的适配器
     */
    private val delegationAdapter = DelegationAdapter()

    override fun getTabName(): String {
        val title = arguments?.getString("title")
        // Falls back to a fixed tab title when no "title" argument was given.
        return if (title == null) "专线车票" else title
    }

    private lateinit var unusedTicketPresenter: UnusedTicketPresenter

    /**
     * Registration here, paired with onDestroy, means ticket events are received for the whole
     * fragment lifetime, including while it is paused.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        unusedTicketPresenter = UnusedTicketPresenter()
        unusedTicketPresenter.bindView(this)
        EventBus.getDefault().register(this)
    }

    override fun initRootView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater!!.inflate(R.layout.custom_fragment_user_unused_tickets, container, false)
    }

    override fun initChildView() {
        // getInstance always sets "arg1" to 1, so instances created through it hide their own
        // title bar.
        if (arguments?.getInt("arg1", 0) == 1) {
            requireView().findViewById<RelativeLayout>(R.id.rl_title).visibility = View.GONE
        }
        bindPageStatusView(requireView().findViewById<RecyclerView>(R.id.recyclerView))
        setUiStatusListener(this)
        // The loading state stays visible until onResume leads to a result, a failure or the
        // not-logged-in state.
        showPageLoadingStatus()
        requireView().findViewById<RecyclerView>(R.id.recyclerView).run {
            layoutManager = LinearLayoutManager(this@UserUnusedTicketsFragment.context)
            delegationAdapter.run {
                this.addDelegate(OneWayTicketAdapter())
                this.addDelegate(LongTermTicketAdapter())
            }
            adapter = delegationAdapter
        }
    }

    override fun initListener() {
        requireView().findViewById<TextView>(R.id.user_invoice_tv).setOnClickListener {
            RouterRelay.startFragmentRouter(context!!, RouterRegister.FRAGMENT_INVOICE, "我的发票")
        }
    }

    /**
     * The list is reloaded on every resume, so it refreshes after returning from the details
     * screen; a logged-out user gets the not-logged-in state and no request is made.
     */
    override fun onResume() {
        super.onResume()
        if (UserLoginCache.isIsLogin()) {
            unusedTicketPresenter.getUnusedTicket()
        } else {
            showPageNotLoginStatus()
        }
    }

    override fun onPageChanged(pageDescribe: String?, index: Int) {

    }

    /**
     * Content is shown only for code 0 with a non-empty list. A null or empty list, or any other
     * code, shows the empty state without clearing the adapter's previous items.
     */
    override fun unusedTicket(data: ResultBean<java.util.ArrayList<UserTicketsResponse>>) {
        if (data.code == 0) {
            if (data.data != null && data.data!!.isNotEmpty()) {
                delegationAdapter.setDataItems(data.data)
                showPageContentStatus()
            } else {
                showPageEmptyStatus()
            }
        } else {
            showPageEmptyStatus()
        }
    }

    /**
     * Any request failure shows the error state, whatever the message.
     */
    override fun onFail(presenter: Any?, msg: String?) {
        showPageErrorStatus()
    }

    override fun onRequestFinish(presenter: Any?) {
    }

    override fun onRequestBegin(presenter: Any?) {
    }

    override fun onDestroy() {
        super.onDestroy()
        unusedTicketPresenter.unBindView()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTicketChoseEvenet(event: UserTicketChoseEvent) {
        val bundle = Bundle()
        // The whole adapter list is sent with the tapped index, matching the "object" and "arg1"
        // keys that TicketInfoManagerFragment reads.
        bundle.putString("object", Gson().toJson(delegationAdapter.getDataItems()))
        bundle.putInt("arg1", event.ticketPosition)
        val context = context!!
        val name = TicketInfoManagerFragment::class.java.name
        // A rapid second event is dropped, so a double tap opens only one details screen.
        if (!BtnClickUtils.isFastDoubleClick()) {
            // The login check is keyed by the target fragment's class name; when login is needed,
            // the login screen opens instead of the details.
            if (ActiveCache.needLogin(name)) {
                UserLoginCache.openLogin(context)
            } else {
                bundle.putString("className", name)
                bundle.putString("title", "车票详情")
                val intent = Intent(context, EasyMainActivity::class.java)
                intent.putExtras(bundle)
                context.startActivity(intent)
            }
        }
    }

    companion object {
        /**
         * Stores the tab title and sets "arg1" to 1, which makes initChildView hide the title bar.
         */
        fun getInstance(title: String): UserUnusedTicketsFragment {
            val bundle = Bundle()
            bundle.putString("title", title)
            bundle.putInt("arg1", 1)
            val fragment = UserUnusedTicketsFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}

/*
 * Lists bookable shift tickets on one line between a chosen boarding and alighting station, and
 * passes the chosen ticket on to passenger selection. initChildView decodes the line, direction
 * and stations from JSON arguments and asks the presenter for tickets from today up to a date
 * derived from allowSearchMaxDays; onLineTicketSuccess fills the list. A choice arrives as a
 * ChoseTicketEvent over EventBus, registered from onCreate to onDestroy. The ticket is written
 * into this fragment's own arguments, which are then forwarded whole. A PayResult event closes the
 * fragment.
 */
package com.vellarex.ibd.smart.model.custom.bus.modular.customized.ticket.flow

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.vellarex.ibd.base.model.base.BaseMvpFragment
import com.vellarex.ibd.base.model.bean.ResultBean
import com.vellarex.ibd.base.model.bean.custombus.DynamicCarLinesResponse
import com.vellarex.ibd.base.model.bean.custombus.FlowScheduleLineTicketRequest
import com.vellarex.ibd.base.model.bean.custombus.ShiftTicketInfo
import com.vellarex.ibd.base.model.bean.custombus.Station
import com.vellarex.ibd.base.model.cache.ActiveCache
import com.vellarex.ibd.base.model.cache.UserLoginCache
import com.vellarex.ibd.base.model.easy.EasyMainActivity
import com.vellarex.ibd.base.model.event.PayResult
import com.vellarex.ibd.base.model.util.BtnClickUtils
import com.vellarex.ibd.base.model.util.dateFormatDate
import com.vellarex.ibd.base.model.util.getNewData
import com.vellarex.ibd.base.model.util.getTimeToString
import com.vellarex.ibd.smart.model.custom.bus.event.ChoseTicketEvent
import com.vellarex.ibd.smart.model.custom.bus.http.line.FlowScheduleLineTicketPresenter
import com.vellarex.ibd.smart.model.custom.bus.http.line.FlowScheduleLineTicketPresenter.FlowScheduleLineTicketCallback
import com.vellarex.ibd.smart.model.custom.bus.modular.customized.passenger.ChosePassengerFragment
import com.google.gson.Gson
import com.kevin.delegationadapter.DelegationAdapter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FlowScheduleTicketFragment : BaseMvpFragment<FlowScheduleLineTicketCallback, FlowScheduleLineTicketPresenter>(),
    FlowScheduleLineTicketCallback{
    override fun onRequestBegin(presenter: Any?) {

    }

    override fun onRequestFinish(presenter: Any?) {

    }

    /**
     * All lateinit fields below are set in initChildView; reading them before it runs throws.
     */
    private lateinit var recyclerView : RecyclerView
    private val delegationAdapter = DelegationAdapter()
    private lateinit var lineInfo : DynamicCarLinesResponse
    private lateinit var lineDrivingDirection: String
    private lateinit var upStation : Station
    private lateinit var downStation: Station

    override fun initPresenter(): FlowScheduleLineTicketPresenter = FlowScheduleLineTicketPresenter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun initRootView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The root view is a RecyclerView built in code, with no layout file.
        recyclerView = RecyclerView(context!!)
        return recyclerView.apply {
            this.layoutManager = LinearLayoutManager(this@FlowScheduleTicketFragment.context)
            delegationAdapter.addDelegate(FlowScheduleTicketAdapter())
            this.adapter = delegationAdapter
        }
    }

    override fun initChildView() {
        // The early return matters: continuing would dereference missing arguments and leave the
        // lateinit fields unset.
        if(arguments == null) {
            showLongToast("参数错误，请重新获取线路信息")
            finishThis()
            return
        }
        lineInfo = Gson().fromJson(arguments?.getString("LineBaseInfo"), DynamicCarLinesResponse::class.java)
        // The direction defaults to "1" when the argument is absent.
        lineDrivingDirection = arguments?.getString("LineDrivingDirection") ?: "1"
        upStation = Gson().fromJson(arguments?.getString("UpStation"), Station::class.java)
        downStation = Gson().fromJson(arguments?.getString("DownStation"), Station::class.java)
        // The start date is today, formatted with dateFormatDate; the end date comes from
        // getNewData with the line's allowSearchMaxDays.
        val startDateString = getTimeToString(format = dateFormatDate)
        val endDateString = getNewData(lineInfo.allowSearchMaxDays)
        presenter.getLineTicket(FlowScheduleLineTicketRequest(
            lineInfo.lineUuid,
            lineDrivingDirection,
            upStation.stationUuid,
            downStation.stationUuid,
            startDateString,
            endDateString
        ))
    }

    override fun onLineTicketSuccess(data: ResultBean<ArrayList<ShiftTicketInfo>>) {
        // Only code 0 fills the list; any other code is ignored with no message to the user.
        if (data.code == 0) {
            delegationAdapter.setDataItems(data.data)
        }
    }

    override fun onFail(presenter: Any?, msg: String?) {
        showLongToast(msg)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onItemChose(event : ChoseTicketEvent) {
        // The ticket is stored as a one-element JSON list under LineShiftTicket, and this happens
        // before the double-click check.
        arguments!!.putString("LineShiftTicket", Gson().toJson(arrayListOf(event.bean)))
        val context = context!!
        val name = ChosePassengerFragment::class.java.name
        if (!BtnClickUtils.isFastDoubleClick()) {
            // When login is needed, only the login screen opens, so the user must choose a ticket
            // again afterwards.
            if (ActiveCache.needLogin(name)) {
                UserLoginCache.openLogin(context)
            } else {
                // The extras include className, set to ChosePassengerFragment, and a title meaning
                // "buy tickets".
                arguments!!.putString("className", name)
                arguments!!.putString("title", "购票")
                val intent = Intent(context, EasyMainActivity::class.java)
                // All arguments, including the line and station JSON, go to the next screen as
                // extras.
                intent.putExtras(arguments!!)
                context.startActivity(intent)
            }
        }
    }

    /**
     * 订单支付完成, 关闭窗口
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventPay(event: PayResult) {
        // Any PayResult closes the fragment; the event's contents are not checked.
        finishThis()
    }
}

/*
 * Screen that lists long-term tickets for one line segment. initChildView reads the line,
 * direction and both stations from JSON arguments, requests tickets from LineTicketPresenter and
 * attaches a DelegationAdapter. The presenter callbacks then move the page between loading,
 * content, empty and error states. Ticket cards post ChoseTicketEvent, which this fragment
 * receives between onCreate and onDestroy; it adds the chosen ticket to its arguments and forwards
 * them to the passenger screen or to login. A PayResult event closes the screen.
 */
package com.vellarex.ibd.smart.model.custom.bus.modular.customized.ticket.longterm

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
import com.vellarex.ibd.smart.model.custom.bus.R
import com.vellarex.ibd.smart.model.custom.bus.event.ChoseTicketEvent
import com.vellarex.ibd.smart.model.custom.bus.http.changeless.ChangelessOrderByPresenter
import com.vellarex.ibd.smart.model.custom.bus.http.ticket.LineTicketPresenter
import com.vellarex.ibd.smart.model.custom.bus.modular.customized.passenger.ChosePassengerFragment
import com.google.gson.Gson
import com.kevin.delegationadapter.DelegationAdapter

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LongTermTicketFragment : BaseMvpFragment<LineTicketPresenter.LineTicketCallback, LineTicketPresenter>(),
    LineTicketPresenter.LineTicketCallback {

    private val delegationAdapter = DelegationAdapter()
    private lateinit var adapter: LongTermTicketAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with the unregister in onDestroy; without that, the bus would keep delivering
        // events to a destroyed fragment.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun initRootView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater!!.inflate(R.layout.custom_fragment_long_term_ticket, container, false)
    }

    override fun initPresenter(): LineTicketPresenter {
        return LineTicketPresenter()
    }

    override fun initListener() {

    }

    override fun initChildView() {
        showPageLoadingStatus()

        // Without arguments none of the JSON below exists, so the screen exits at once instead of
        // reaching the parsing code.
        if (arguments == null) {
            showLongToast("参数错误，请重新获取线路信息")
            finishThis()
            return
        }

        val gson = Gson()

        // These keys must be present, because Gson yields null for a null string and the property
        // reads in the request below would then throw.
        val response = gson.fromJson(arguments?.getString("LineBaseInfo"), DynamicCarLinesResponse::class.java)
        val drivingDirection = arguments?.getString("LineDrivingDirection") ?: "1"

        val fromStation = gson.fromJson(arguments?.getString("UpStation"), Station::class.java)
        val toStation = gson.fromJson(arguments?.getString("DownStation"), Station::class.java)

        val request = FlowScheduleLineTicketRequest(
            response.lineUuid,
            drivingDirection,
            fromStation.stationUuid,
            toStation.stationUuid, "", ""
        )

        presenter.getLineTicket(request)

        val recyclerView = view!!.findViewById<RecyclerView>(R.id.recyclerView).apply {
            layoutManager = LinearLayoutManager(this@LongTermTicketFragment.context)
        }
        adapter = LongTermTicketAdapter()

        delegationAdapter.addDelegate(adapter)

        recyclerView.adapter = delegationAdapter
    }

    override fun onLineTicketSuccess(data: ResultBean<ArrayList<ShiftTicketInfo>>) {
        // Success still carries a result code, and only code 0 with a non-null list shows content.
        // A code-0 empty list shows the content state with no rows rather than the empty state.
        if (data.code == 0 && data.data != null) {
            showPageContentStatus()
            delegationAdapter.setDataItems(data.data)
        } else {
            showPageEmptyStatus()
        }

    }

    override fun onRequestBegin(presenter: Any?) {
        // Only order submission through ChangelessOrderByPresenter gets a progress dialog; ticket
        // loading uses the page status views instead.
        if (presenter is ChangelessOrderByPresenter) {
            buildDialog("提示", "正在提交订单...")
        }
    }

    override fun onRequestFinish(presenter: Any?) {
        // Runs after every request, including requests that never opened a dialog.
        closedDialog()
    }

    override fun onFail(presenter: Any?, msg: String?) {
        // Failures from any other presenter leave the page state unchanged.
        when (presenter) {
            is LineTicketPresenter -> {
                showPageErrorStatus()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTicketChoseEvent(event: ChoseTicketEvent) {
        // Stores the chosen ticket as a one-element JSON list next to the line and station JSON
        // already in the arguments. This write happens before the double-click check, so even a
        // rejected click replaces the stored ticket.
        arguments!!.putString("LineShiftTicket", Gson().toJson(mutableListOf(event.bean)))
        val context = context!!
        if (BtnClickUtils.isFastDoubleClick()) {
            return
        }

        val className: String = ChosePassengerFragment::class.java.name

        // If the target screen needs login, the user is sent to login and the stored ticket stays
        // in the arguments.
        if (ActiveCache.needLogin(className)) {
            UserLoginCache.openLogin(context)
        } else {
            arguments!!.putString("className", className)
            arguments!!.putString("title", "购票")
            // The whole arguments bundle, now including className and title, becomes the extras
            // for EasyMainActivity, so the next screen gets the line, stations and ticket
            // together.
            val intent = Intent(context, EasyMainActivity::class.java)
            intent.putExtras(arguments!!)
            context.startActivity(intent)
        }
    }

    /**
     * Any PayResult closes this screen, whichever payment it reports.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventPay(event: PayResult) {
        finishThis()
    }

}

/*
 * Shows the shift tickets of one line for one chosen day and passes a picked ticket on to
 * passenger selection. The line, the direction and both stations arrive as Gson JSON strings in
 * the arguments. current is a day index from 1 to lineInfo.allowSearchMaxDays; the previous and
 * next buttons and the date picker move it, and each change calls getTicket, which asks the
 * presenter for that day's date and tickets. Results fill the DelegationAdapter through the
 * presenter callbacks. Ticket taps from OneTermTicketView arrive over EventBus, and a PayResult
 * event closes the fragment.
 */
package com.vellarex.ibd.smart.model.custom.bus.modular.customized.ticket.shiftday

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.vellarex.ibd.base.model.base.BaseMvpFragment
import com.vellarex.ibd.base.model.bean.ResultBean
import com.vellarex.ibd.base.model.bean.custombus.DynamicCarLinesResponse
import com.vellarex.ibd.base.model.bean.custombus.ShiftTicketFromDayRequest
import com.vellarex.ibd.base.model.bean.custombus.ShiftTicketInfo
import com.vellarex.ibd.base.model.bean.custombus.Station
import com.vellarex.ibd.base.model.cache.ActiveCache
import com.vellarex.ibd.base.model.cache.UserLoginCache
import com.vellarex.ibd.base.model.easy.EasyMainActivity
import com.vellarex.ibd.base.model.event.PayResult
import com.vellarex.ibd.base.model.util.BtnClickUtils
import com.vellarex.ibd.base.model.util.LogUtil
import com.vellarex.ibd.base.model.util.TimePickerHelper
import com.vellarex.ibd.base.model.util.dateFormatDate
import com.vellarex.ibd.base.model.util.getGapCount
import com.vellarex.ibd.base.model.util.getNewData
import com.vellarex.ibd.base.model.util.getTimeFromString
import com.vellarex.ibd.smart.model.custom.bus.R
import com.vellarex.ibd.smart.model.custom.bus.event.ChoseTicketEvent
import com.vellarex.ibd.smart.model.custom.bus.http.changeless.ChangelessLineShiftTicketPresenter
import com.vellarex.ibd.smart.model.custom.bus.modular.customized.passenger.ChosePassengerFragment
import com.google.gson.Gson
import com.kevin.delegationadapter.DelegationAdapter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.ArrayList
import java.util.Date

class OneTermTicketFragment : BaseMvpFragment<ChangelessLineShiftTicketPresenter.ChangelessLineShiftTicketCallback, ChangelessLineShiftTicketPresenter>(),
        ChangelessLineShiftTicketPresenter.ChangelessLineShiftTicketCallback {
    /**
     * Decoded from the arguments in initChildView, so getTicket and the click handlers must not
     * run before it.
     */
    private lateinit var lineInfo: DynamicCarLinesResponse
    private lateinit var lineDrivingDirection: String
    private lateinit var upStation: Station
    private lateinit var downStation: Station

    /**
     * A day index counted from 1, where allowSearchMaxDays is the last day; the guards in the
     * button handlers keep it in that range.
     */
    var current: Int = 1
    /**
     * getTicket replaces it on each call; onTicketChoseEvent reads its realDay, so it must be set
     * before any ticket event is handled.
     */
    private lateinit var timeInfo: ChangelessLineShiftTicketPresenter.TimeInfo

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered for the fragment's whole lifetime so ticket and payment events reach it;
        // onDestroy unregisters it.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun initRootView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater!!.inflate(R.layout.custom_fragment_one_term_ticket, container, false)
    }
    override fun onRequestFinish(presenter: Any?) {
    }

    override fun initChildView() {
        // Without arguments none of the line data can be decoded, so the screen shows an error
        // toast and closes.
        if (arguments == null) {
            showLongToast("参数错误，请重新获取线路信息")
            finishThis()
            return
        }
        lineInfo = Gson().fromJson(arguments?.getString("LineBaseInfo"), DynamicCarLinesResponse::class.java)
        // Only the direction has a default ("1"); the other three values are decoded without a
        // fallback.
        lineDrivingDirection = arguments?.getString("LineDrivingDirection") ?: "1"
        upStation = Gson().fromJson(arguments?.getString("UpStation"), Station::class.java)
        downStation = Gson().fromJson(arguments?.getString("DownStation"), Station::class.java)

        (requireView().findViewById<RecyclerView>(R.id.recyclerView)).layoutManager = LinearLayoutManager(context)
        // The delegate is added before the adapter is attached, so the first result list can be
        // bound.
        delegationAdapter.addDelegate(OneTermTicketAdapter())
        (requireView().findViewById<RecyclerView>(R.id.recyclerView)).adapter = delegationAdapter
        getTicket()
    }

    /**
     * Initialized when the fragment is constructed, so it already exists when initChildView runs,
     * even though it is declared below that method.
     */
    private val delegationAdapter: DelegationAdapter = DelegationAdapter()
    fun getTicket() {
        // The presenter turns the day index into the label text (showDay) and the date sent with
        // the request (realDay).
        timeInfo = presenter.getDayFromAttr(current)
        (requireView().findViewById<TextView>(R.id.tv_show_day_info)).text = timeInfo.showDay
        //是否显示上一天
        if (current == 1)
            (requireView().findViewById<TextView>(R.id.tv_before_yesterday)).visibility = View.INVISIBLE
        else
            (requireView().findViewById<TextView>(R.id.tv_before_yesterday)).visibility = View.VISIBLE
        //是否显示下一天
        if (current == lineInfo.allowSearchMaxDays)
            (requireView().findViewById<TextView>(R.id.tv_next_day)).visibility = View.INVISIBLE
        else
            (requireView().findViewById<TextView>(R.id.tv_next_day)).visibility = View.VISIBLE

        // Built from both station UUIDs, the direction, the line UUID and realDay, in the argument
        // order of ShiftTicketFromDayRequest's constructor.
        val ticketInfo = ShiftTicketFromDayRequest(downStation.stationUuid, lineDrivingDirection, lineInfo.lineUuid, timeInfo.realDay, upStation.stationUuid)
        LogUtil.d(ticketInfo)
        // Results come back through onRequestBegin, onShiftTicketSuccess and onFail.
        presenter.getShiftTicket(ticketInfo)
    }

    override fun initListener() {
        (requireView().findViewById<TextView>(R.id.tv_before_yesterday)).setOnClickListener {
            // Mirrors the hidden button, so current never drops below 1.
            if (current == 1)
                return@setOnClickListener
            current--
            getTicket()

        }
        (requireView().findViewById<TextView>(R.id.tv_next_day)).setOnClickListener {
            // Likewise stops current from going past allowSearchMaxDays.
            if (current == lineInfo.allowSearchMaxDays)
                return@setOnClickListener
            current++
            getTicket()
        }
        (requireView().findViewById<TextView>(R.id.tv_show_day_info)).setOnClickListener {
            // The picker bounds come from getNewData with the first and the last day index, parsed
            // with dateFormatDate.
            val min = getTimeFromString(getNewData(1), dateFormatDate)
            val max = getTimeFromString(getNewData(lineInfo.allowSearchMaxDays), dateFormatDate)
            TimePickerHelper.showDatePicker(requireContext(), max, min, object : TimePickerHelper.DatePickerCallback {
                override fun callback(year: Int, month: Int, dayOfMonth: Int, time: String?) {
                    val nowDate = Date(System.currentTimeMillis())
                    val pickedDate = dateFormatDate.parse(time)
                    // Converts the picked date back into a day index: the absolute day gap from
                    // now plus one, so a gap of 0 gives 1 and a gap of 2 gives 3.
                    val day = Math.abs(getGapCount(nowDate, pickedDate)) + 1
                    // An index past allowSearchMaxDays shows a toast and leaves current and the
                    // list unchanged.
                    if (day <= 0 || day > lineInfo.allowSearchMaxDays) {
                        showLongToast("选择的日期无效")
                        return
                    }
                    current = day
                    getTicket()
                }
            })
        }
    }

    override fun initPresenter(): ChangelessLineShiftTicketPresenter {
        return ChangelessLineShiftTicketPresenter()
    }

    override fun onShiftTicketSuccess(data: ResultBean<ArrayList<ShiftTicketInfo>>) {
        // A non-zero code or a null or empty list only shows a toast, and the adapter is not
        // updated.
        if (data.code != 0 || data.data.isNullOrEmpty())
            showLongToast("暂无班次！")
        else
            delegationAdapter.setDataItems(data.data)
    }

    override fun onRequestBegin(presenter: Any?) {
        // Clears the previous day's tickets when a new request starts.
        delegationAdapter.setDataItems(mutableListOf<Any>())
    }


    override fun onFail(presenter: Any?, msg: String?) {
        showLongToast(msg)
    }


    /**
     * Posted by OneTermTicketView when a ticket that is not sold out is tapped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTicketChoseEvent(event: ChoseTicketEvent) {
        // Reuses this fragment's own arguments bundle, which already holds the line, the direction
        // and the stations, and adds the ticket to it.
        val passengerInfo = requireArguments()
        // The ticket gets the shown day's realDay and is wrapped in a one-item list, which is
        // stored as JSON under LineShiftTicket.
        event.bean.date = timeInfo.realDay
        val list = arrayListOf(event.bean)
        passengerInfo.putString("LineShiftTicket", Gson().toJson(list))

        val context = requireContext()
        val childView = ChosePassengerFragment::class.java.name
        // A quick repeat tap is dropped here, before any screen is opened.
        if (BtnClickUtils.isFastDoubleClick()) {
            return
        }
        // If the passenger screen needs a login, the login screen opens instead.
        if (ActiveCache.needLogin(childView)) {
            UserLoginCache.openLogin(context)
        } else {
            passengerInfo.run {
                putString("className", childView)
                putString("title", "购票")
                // className carries ChosePassengerFragment's class name and title the screen
                // title; the whole bundle goes to EasyMainActivity as extras.
                val intent = Intent(context, EasyMainActivity::class.java)
                intent.putExtras(this)
                context.startActivity(intent)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventPay(event: PayResult) {
        // Any PayResult closes this fragment; the event's content is not checked.
        finishThis()
    }
}

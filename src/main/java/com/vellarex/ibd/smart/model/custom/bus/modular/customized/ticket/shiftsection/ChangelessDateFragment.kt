/*
 * Lets the user pick one shift of a fixed bus line and one or more travel dates for a section
 * between a boarding and an alighting station, then passes the chosen tickets on to passenger
 * selection. After the arguments are read, the shift list is requested first. Its success callback
 * triggers the ticket request for the current shift, and the ticket callback redraws the calendar
 * through addDate and ApiSimulator. The shift list, ticket list and currentShift index are shared
 * by the click handlers, the callbacks and the calendar task. The presenters and the EventBus
 * registration are bound in onCreate and released in onDestroy.
 */
package com.vellarex.ibd.smart.model.custom.bus.modular.customized.ticket.shiftsection

import android.content.Intent
import android.os.AsyncTask
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.vellarex.ibd.base.model.base.BaseFragment
import com.vellarex.ibd.base.model.bean.ResultBean
import com.vellarex.ibd.base.model.bean.custombus.DynamicCarLinesResponse
import com.vellarex.ibd.base.model.bean.custombus.ShiftSectionTicketRequest
import com.vellarex.ibd.base.model.bean.custombus.ShiftTicketInfo
import com.vellarex.ibd.base.model.bean.custombus.ShiftsRequest
import com.vellarex.ibd.base.model.bean.custombus.ShiftsTime
import com.vellarex.ibd.base.model.bean.custombus.Station
import com.vellarex.ibd.base.model.cache.ActiveCache
import com.vellarex.ibd.base.model.cache.UserLoginCache
import com.vellarex.ibd.base.model.easy.EasyMainActivity
import com.vellarex.ibd.base.model.event.PayResult
import com.vellarex.ibd.base.model.util.BtnClickUtils
import com.vellarex.ibd.base.model.util.LogUtil
import com.vellarex.ibd.base.model.util.getCurrentDate
import com.vellarex.ibd.base.model.util.getDateFormatDate
import com.vellarex.ibd.base.model.util.getNewData
import com.vellarex.ibd.base.model.util.getTimeToString
import com.vellarex.ibd.base.model.util.saveOneBitTwoRound
import com.vellarex.ibd.base.model.util.stringReplaceNull
import com.vellarex.ibd.base.model.weidget.calendarView.CalendarDay
import com.vellarex.ibd.base.model.weidget.calendarView.MaterialCalendarView
import com.vellarex.ibd.base.model.weidget.calendarView.bean.DateTicketInfo
import com.vellarex.ibd.base.model.weidget.calendarView.decorators.HighlightWeekendsDecorator
import com.vellarex.ibd.base.model.weidget.calendarView.format.MySelectorDecorator
import com.vellarex.ibd.smart.activeregister.annotation.LoginIntercept
import com.vellarex.ibd.smart.model.custom.bus.R
import com.vellarex.ibd.smart.model.custom.bus.http.changeless.ShiftInfoPresenter
import com.vellarex.ibd.smart.model.custom.bus.http.changeless.ShiftInfoPresenter.ShiftInfoCallback
import com.vellarex.ibd.smart.model.custom.bus.http.ticket.ShiftTicketPresenter
import com.vellarex.ibd.smart.model.custom.bus.http.ticket.ShiftTicketPresenter.ShiftTicketCallback
import com.vellarex.ibd.smart.model.custom.bus.modular.customized.passenger.ChosePassengerFragment
import com.google.gson.Gson

import java.util.concurrent.Executors

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.threeten.bp.LocalDate

/**
 * 自定义班线购票 班次区间选择日期页面
 */
@LoginIntercept
class ChangelessDateFragment : BaseFragment(), ShiftTicketCallback,
    ShiftInfoCallback {

    /**
     * Fetches the list of shifts for the line; its results arrive in onShiftInfoSuccess or onFail.
     */
    private lateinit var shiftTimePresenter: ShiftInfoPresenter
    /**
     * Fetches the tickets for one shift; its results arrive in shiftTicketSuccess or onFail.
     */
    private lateinit var shiftTicketPresenter: ShiftTicketPresenter

    private lateinit var lineInfo : DynamicCarLinesResponse
    private lateinit var lineDrivingDirection : String
    private lateinit var upStation : Station
    private lateinit var downStation : Station
    /**
     * Holds the date strings from the last ticket response with code 0 and is not assigned before
     * one arrives.
     */
    private lateinit var date : ArrayList<String>
    /**
     * Holds the tickets of the current shift and is replaced on every ticket response, so buying
     * and the calendar labels always use the latest shift's data.
     */
    private val ticketList = ArrayList<ShiftTicketInfo>()
    val shiftList = ArrayList<ShiftsTime>()
    /**
     * Index into shiftList. It is not reset when a new shift list arrives, so it keeps its
     * previous position.
     */
    var currentShift = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LogUtil.d(ChangelessDateFragment::class.java.simpleName)
        shiftTicketPresenter= ShiftTicketPresenter()
        shiftTicketPresenter.bindView(this)
        shiftTimePresenter= ShiftInfoPresenter()
        shiftTimePresenter.bindView(this)
        // Registration is needed for eventPay to receive PayResult, and it is paired with the
        // unregister in onDestroy.
        EventBus.getDefault().register(this)
    }

    override fun initRootView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater!!.inflate(R.layout.customized_fragment_select_date,container,false)
    }

    override fun initChildView() {
        // Without arguments the line, stations and direction can't be parsed, so the page shows a
        // toast and closes before any request is made.
        if(arguments==null){
            showLongToast("参数错误，请重新获取线路信息")
            finishThis()
            return
        }
        lineInfo = Gson().fromJson(arguments?.getString("LineBaseInfo"), DynamicCarLinesResponse::class.java)
        // A missing direction falls back to "1".
        lineDrivingDirection = arguments?.getString("LineDrivingDirection") ?: "1"
        upStation = Gson().fromJson(arguments?.getString("UpStation"), Station::class.java)
        downStation = Gson().fromJson(arguments?.getString("DownStation"), Station::class.java)
        var lineUuid = lineInfo.lineUuid
        val today = getTimeToString(format = getDateFormatDate())
        // The search window runs from today to the date allowSearchMaxDays ahead, and
        // getShiftTicket uses the same bounds for tickets.
        val endDate=getNewData(lineInfo.allowSearchMaxDays)
        shiftTimePresenter.getShiftInfo(ShiftsRequest(endDate,lineDrivingDirection,lineUuid,today))
    }

    override fun initListener() {
        requireView().findViewById<TextView>(R.id.tv_before_shift).setOnClickListener {
            // Does nothing on the first shift, which keeps currentShift at 0 or above.
            if(currentShift== 0) return@setOnClickListener
            currentShift--
            getShiftTicket()
        }
        requireView().findViewById<TextView>(R.id.tv_next_shift).setOnClickListener {
            // Does nothing on the last shift, which keeps currentShift within shiftList.
            if(currentShift== shiftList.size - 1) return@setOnClickListener
            currentShift++
            getShiftTicket()
        }
        requireView().findViewById<TextView>(R.id.tv_show_shift_info).setOnClickListener {
            // The index strings are only placeholders and are overwritten with each shift's time
            // in the loop below.
            val shiftTimeList = Array(shiftList.size) {
                it.toString()
            }
            for(i in shiftTimeList.indices){
                shiftTimeList[i] = shiftList[i].shiftTime!!
            }
            // The dialog always opens with the first shift checked, whatever currentShift is. It
            // can't be cancelled, so the user must pick a shift to close it, and each pick loads
            // that shift's tickets.
            val dialog = AlertDialog.Builder(requireContext())
                .setTitle("请选择需要乘坐的班次")
                .setSingleChoiceItems(shiftTimeList, 0) { dialog, which ->
                    currentShift = which
                    getShiftTicket()
                    dialog?.dismiss()
                }.create()
            dialog.setCancelable(false)
            dialog.show()
        }

        requireView().findViewById<Button>(R.id.tv_Buy_tickets).setOnClickListener {
            val shiftTicketList = ArrayList<ShiftTicketInfo>()
            // Keeps only the tickets whose date string equals a date selected on the calendar.
            // Each one is stamped with the current shift's time.
            for(listRes in ticketList.iterator()){
                val selectedDates = requireView().findViewById<MaterialCalendarView>(R.id.calendarView).selectedDates
                for (dateSelect in selectedDates.iterator()) {
                    if(listRes.date==dateSelect.dateToString)
                    {
                        listRes.shiftTime = shiftList[currentShift].shiftTime!!
                        shiftTicketList.add(listRes)
                    }
                }
            }
            // For example, with allowBuyMaxDays 3 and four matching dates selected, the purchase
            // stops here with a toast.
            if(shiftTicketList.size>lineInfo.allowBuyMaxDays){
                showLongToast("购买日期不能超过${lineInfo.allowBuyMaxDays}天")
                return@setOnClickListener
            }
            // The fragment's own arguments are reused, so the line, station and direction values
            // travel on with the ticket JSON.
            val args = requireArguments()
            args.putString("LineShiftTicket", Gson().toJson(shiftTicketList))
            val ctx = requireContext()
            val name = ChosePassengerFragment::class.java.name
            // Fast repeated taps are ignored, and a user who needs to log in is sent to login
            // instead of the passenger page.
            if (!BtnClickUtils.isFastDoubleClick()) {
                if (ActiveCache.needLogin(name)) {
                    UserLoginCache.openLogin(ctx)
                } else {
                    args.putString("className", name)
                    args.putString("title", "购票")
                    val intent = Intent(ctx, EasyMainActivity::class.java)
                    intent.putExtras(args)
                    ctx.startActivity(intent)
                }
            }
        }
    }

    /**
     * On code 0 the shift list is replaced and loading the tickets starts. Any other code shows a
     * toast, and no ticket request is made.
     */
    override fun onShiftInfoSuccess(data: ResultBean<List<ShiftsTime>>) {
        if(data.code==0){
            shiftList.clear()
            shiftList.addAll(data.data!!)
            getShiftTicket()
        }else{
            showLongToast("暂无班次信息")
        }
    }

    /**
     * Turns the ticket dates into calendar days off the main thread, then adds the price,
     * remaining-seat and shift labels on the main thread.
     */
    private inner class ApiSimulator : AsyncTask<Void?, Void?, List<CalendarDay>>() {
        /**
         * Copies ticketList when the task is created, so the background loop works on its own
         * snapshot.
         */
        private val tickets = ArrayList(ticketList)

        override fun doInBackground(vararg params: Void?): List<CalendarDay> {
            val Dates: MutableList<CalendarDay> = ArrayList()
            for( day in tickets.iterator() ){
                val year = day.date.split("-")
                // Expects each date as year-month-day separated by "-". For example, "2024-03-05"
                // gives CalendarDay.from(2024, 3, 5).
                Dates.add(CalendarDay.from(year[0].toInt(), year[1].toInt(), year[2].toInt()))
            }
            return Dates
        }

        override fun onPostExecute(calendarDays: List<CalendarDay>) {
            /**车票数据   */
            val textInfoList = ArrayList<DateTicketInfo>()
            // Reads the live ticketList, not the snapshot, and labels every day with the current
            // shift's time.
            for( day in ticketList.iterator() ){
                // discountPrice is divided by 100 before the rounding helper, so 1250 becomes
                // 12.5.
                textInfoList.add(DateTicketInfo(stringReplaceNull(day.date)!!,
                    (day.discountPrice / 100.0).saveOneBitTwoRound().toString(),
                    day.ticketSurplus!!.toInt(),
                    shiftList[currentShift].shiftTime!!))
            }
            requireView().findViewById<MaterialCalendarView>(R.id.calendarView).addDayDescription(textInfoList)
        }
    }

    /**
     * Hides the previous arrow on the first shift and the next arrow on the last one. If the list
     * is empty, currentShift 0 fails the bounds check, and only a toast is shown.
     */
    fun getShiftTicket(){
        if(currentShift==0)
            requireView().findViewById<TextView>(R.id.tv_before_shift).visibility = View.INVISIBLE
        else
            requireView().findViewById<TextView>(R.id.tv_before_shift).visibility = View.VISIBLE
        if(currentShift==shiftList.size-1)
            requireView().findViewById<TextView>(R.id.tv_next_shift).visibility = View.INVISIBLE
        else
            requireView().findViewById<TextView>(R.id.tv_next_shift).visibility = View.VISIBLE
        // Guards the list access below, because currentShift can be left past the end when a
        // shorter shift list arrives.
        if(currentShift< shiftList.size){
            requireView().findViewById<TextView>(R.id.tv_show_shift_info).text = shiftList[currentShift].shiftTime
            val lineUuid = lineInfo.lineUuid
            val upStationUuid = upStation.stationUuid
            val downStationUuid = downStation.stationUuid
            val today = getTimeToString(format = getDateFormatDate())
            val endDate=getNewData(lineInfo.allowSearchMaxDays)
            val shiftTime=shiftList[currentShift].shiftTime!!
            shiftTicketPresenter.shiftTicket(ShiftSectionTicketRequest(downStationUuid,endDate,lineUuid,shiftTime,today,upStationUuid,lineDrivingDirection))
        }else{
            showLongToast("无法获取班次信息")
        }
    }

    override fun shiftTicketSuccess(data: ResultBean<ArrayList<ShiftTicketInfo>>) {
        // The list is cleared even on failure, so labels from an earlier shift don't stay on the
        // calendar.
        ticketList.clear()
        if(data.code==0){
            ticketList.addAll(data.data!!)
            date = ArrayList()
            for(shiftTicket in data.data.iterator()){
                date.add(shiftTicket.date)
            }
        }else{
            showLongToast("暂无可购买车票")
        }
        // Runs for both outcomes, so the calendar is rebuilt even when no tickets are available.
        addDate()
    }

    override fun onFail(presenter: Any?, msg: String?) {
        showLongToast(msg)
    }

    override fun onRequestBegin(presenter: Any?) {
    }

    override fun onRequestFinish(presenter: Any?) {
    }

    /**
     * 设置日历显示并展示数据
     */
    private fun addDate(){
        //设置选中至今天
        val date = LocalDate.now()
        // Today is selected first, and the selection is then cleared further down after the mode
        // and range are set.
        requireView().findViewById<MaterialCalendarView>(R.id.calendarView).setSelectedDate(date)
        // More than one bookable day allows the multiple-selection mode (2); otherwise single
        // selection (1) is used.
        if(lineInfo.allowBuyMaxDays>1){
            requireView().findViewById<MaterialCalendarView>(R.id.calendarView).selectionMode = 2
        }else{
            requireView().findViewById<MaterialCalendarView>(R.id.calendarView).selectionMode = 1
        }
        //显示其他月日期
        requireView().findViewById<MaterialCalendarView>(R.id.calendarView).showOtherDates = 1
        //设置最小日期
        val startDate = getCurrentDate().split("-")
        //设置最大日期
        var endDate = getNewData(32).split("-")
        // The calendar range is fixed from today to 32 days ahead, independent of
        // allowSearchMaxDays.
        requireView().findViewById<MaterialCalendarView>(R.id.calendarView).state().edit().setMinimumDate(
            CalendarDay.from(startDate[0].toInt(), startDate[1].toInt(), startDate[2].toInt())).setMaximumDate(
            CalendarDay.from(endDate[0].toInt(), endDate[1].toInt(), endDate[2].toInt())).commit()
        /**添加装饰   */
        requireView().findViewById<MaterialCalendarView>(R.id.calendarView).addDecorators(HighlightWeekendsDecorator(), MySelectorDecorator(requireActivity()))
        //执行清除选中事件
        requireView().findViewById<MaterialCalendarView>(R.id.calendarView).clearSelection()
        //执行数据展示
        ApiSimulator().executeOnExecutor(AsyncTask.SERIAL_EXECUTOR)
    }

    /**
     * EventBus 接收器
     * 支付结果提醒
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventPay(event: PayResult){
        // Any payment result closes this page, whether or not this page started the payment.
        finishThis()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unbinding stops the presenters from calling back into a destroyed fragment.
        shiftTicketPresenter.unBindView()
        shiftTimePresenter.unBindView()
        EventBus.getDefault().unregister(this)
    }
}

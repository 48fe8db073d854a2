/*
 * Fetches per-day shift ticket information and builds day labels. getShiftTicket sends a
 * ShiftTicketFromDayRequest through the presenter's own NetExecute and relays each stage to the
 * attached callback. The two date helpers do not depend on the request. getDayFromAttr turns a
 * number into a date string via getNewData and passes it to getDayFromRealDay, which pairs a
 * display label with the original string in a TimeInfo.
 */
package com.vellarex.ibd.smart.model.custom.bus.http.changeless

import com.vellarex.ibd.base.model.base.BaseCallback
import com.vellarex.ibd.base.model.base.BasePresenter
import com.vellarex.ibd.base.model.bean.ResultBean
import com.vellarex.ibd.base.model.bean.custombus.ShiftTicketFromDayRequest
import com.vellarex.ibd.base.model.bean.custombus.ShiftTicketInfo
import com.vellarex.ibd.base.model.http.NetExecute
import com.vellarex.ibd.base.model.http.getCustomBusApiService
import com.vellarex.ibd.base.model.util.dateFormatDate
import com.vellarex.ibd.base.model.util.dateFormatMonthOfDay
import com.vellarex.ibd.base.model.util.dateToWeek
import com.vellarex.ibd.base.model.util.getNewData
import com.vellarex.ibd.base.model.util.getTimeFromString
import com.vellarex.ibd.base.model.util.getTimeToString

import java.util.ArrayList

/**
 * 按天获取班次车票信息
 */
class ChangelessLineShiftTicketPresenter : BasePresenter<ChangelessLineShiftTicketPresenter.ChangelessLineShiftTicketCallback>() {

    private val netExecute = NetExecute()

    /***********************************按天获取班次车票信息接口 S*********************************/
    fun getShiftTicket(bean: ShiftTicketFromDayRequest) {
        // The caller's request object is sent as given, and the list comes back through
        // onShiftTicketSuccess.
        netExecute.execute(getCustomBusApiService().changelessLineShiftTicketFromDay(bean),
            object : NetExecute.Callback<ResultBean<ArrayList<ShiftTicketInfo>>>() {
                override fun onStart() {
                    instance?.onRequestBegin(this@ChangelessLineShiftTicketPresenter)
                }

                override fun onFinish() {
                    instance?.onRequestFinish(this@ChangelessLineShiftTicketPresenter)
                }

                override fun onError(e: String) {
                    instance?.onFail(this@ChangelessLineShiftTicketPresenter, e)
                }

                override fun onSuccess(data: ResultBean<ArrayList<ShiftTicketInfo>>) {
                    instance?.onShiftTicketSuccess(data)
                }
            })
    }

    /**
     * num goes straight to getNewData, which decides what it counts from. The string it returns
     * must follow the dateFormatDate pattern for getDayFromRealDay to parse it.
     */
    fun getDayFromAttr(num: Int): TimeInfo {
        return getDayFromRealDay(getNewData(num))
    }

    fun getDayFromRealDay(day: String): TimeInfo {
        // The weekday text comes from the raw input string. The other part of the label is made by
        // parsing the input with dateFormatDate and formatting it again with dateFormatMonthOfDay.
        val week = dateToWeek(day)
        val timeToString = getTimeToString(getTimeFromString(day, dateFormatDate), dateFormatMonthOfDay)
        // showDay is the reformatted date, one space, then the weekday; realDay keeps the input
        // exactly as given.
        return TimeInfo(timeToString + " " + week, day)
    }

    /**
     * As a data class it gets equals and hashCode over both fields, so two labels built from the
     * same day string compare equal.
     */
    data class TimeInfo(val showDay: String, val realDay: String)

    /***********************************按天获取班次车票信息接口 E*********************************/
    /**
     * 回调
     */
    interface ChangelessLineShiftTicketCallback : BaseCallback {
        fun onShiftTicketSuccess(data: ResultBean<ArrayList<ShiftTicketInfo>>)
    }
}

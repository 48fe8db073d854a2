/*
 * Holds a calendar date's ticket price string, ticket count and shift.
 */
package com.vellarex.ibd.base.model.weidget.calendarView.bean

data class DateTicketInfo(
    val date:String,
    val prcie:String,
    val number:Int,
    val shift:String)

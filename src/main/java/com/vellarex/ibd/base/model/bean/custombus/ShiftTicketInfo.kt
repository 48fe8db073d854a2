/*
 * Data class holding one ticket of a shift, with its prices and remaining stock.
 */
package com.vellarex.ibd.base.model.bean.custombus

/**
 * Only date and shiftTime are var and can change after construction; prices are Int, while ticket
 * counts stay String.
 */
data class ShiftTicketInfo(var date: String, var shiftTime: String,
                           val ticketName:String,val shiftId:String,
                           val ticketId:String, val originalPrice:Int,val discountPrice:Int,
                           val ticketSurplus:String,val ticketTotal:String,
                           val startUseTime:String,val endUseTime:String,val useTimeAlias:String)

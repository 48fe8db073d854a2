/*
 * Holds one ticket's route, stations, departure time, price and number as nullable strings, plus a
 * selection flag that stays mutable.
 */
package com.vellarex.ibd.base.model.bean.custombus

/**
 * Since isSelected is a constructor property, toggling it changes equals and hashCode; ticketType
 * and costType fall back to "0" when omitted.
 */
data class InvoiceTicketInfo(
    /**
     *发车时间
     */
    val departTime: String?,
    /**
     *下车站点
     */
    val downStation: String?,
    /**
     * 公交线路名称
     */
    val lineName: String?,
    /**
     * 乘车实际价格
     */
    val realPrice: String?,
    /**
     * 主键id
     */
    val ticketId: String?,
    /**
     * 上车站点
     */
    val upStation: String?,
    val name: String?,
    val ticketType: String = "0",
    /**
     * 车票号
     */
    val ticketNumber: String?,
    val ticketName: String?,
    val costType: String = "0",
    var isSelected : Boolean = false


)

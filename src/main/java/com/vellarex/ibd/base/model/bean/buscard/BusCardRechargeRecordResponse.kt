/*
 * One recharge record: the amount paid and when, both strings.
 */
package com.vellarex.ibd.base.model.bean.buscard

data class BusCardRechargeRecordResponse(
    val payMoney: String,
    val payTime: String
)

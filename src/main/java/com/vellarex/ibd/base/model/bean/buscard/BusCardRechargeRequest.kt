package com.vellarex.ibd.base.model.bean.buscard

/**
 * @describe    加值请求
 */
data class BusCardRechargeRequest(val cardUuid: String, val rechargeAmount: String)

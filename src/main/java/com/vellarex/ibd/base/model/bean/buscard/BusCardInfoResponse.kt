/*
 * One bus card's details, with every field, balance included, kept as a string.
 */
package com.vellarex.ibd.base.model.bean.buscard

data class BusCardInfoResponse(
    val balance: String,
    val cardName: String,
    val cardNum: String,
    val cardUuid: String,
    val createTime: String,
    val status: String
)

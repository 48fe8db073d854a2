/*
 * Holds one bus card record line; every field is a String.
 */
package com.vellarex.ibd.base.model.bean.buscard

data class BusCardRecordsResponse (
    val bonusPoints:String,
    val clearingNumber:String,
    val clearingTime:String,
    val clearingType:String,
    val lineName:String,
)

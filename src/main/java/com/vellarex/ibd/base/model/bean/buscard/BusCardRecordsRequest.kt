/*
 * Asks for one page of a card's records; page number is a string.
 */
package com.vellarex.ibd.base.model.bean.buscard

data class BusCardRecordsRequest(val cardUuid: String, val pageNum: String)

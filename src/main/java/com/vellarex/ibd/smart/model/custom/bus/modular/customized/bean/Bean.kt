/*
 * Bundle key strings for line, shift, ticket, station, order and passenger data, plus two helpers
 * that build ArrayList<PassengerInfo> for a booking.
 */
package com.vellarex.ibd.smart.model.custom.bus.modular.customized.bean

import com.vellarex.ibd.base.model.bean.custombus.PassengerInfo
import com.vellarex.ibd.base.model.bean.user.PassengerInfoResponse

const val BUNDLE_LINE_BASE_INFO = "LineBaseInfo"
const val BUNDLE_LINE_SHIFT_INFO = "LineShiftInfo"
const val BUNDLE_LINE_TICKET_CONTROL = "LineTicketControl"
const val BUNDLE_LINE_TICKET_REQUEST = "LineTicketRequest"
const val BUNDLE_LINE_SHIFT_TICKET = "LineShiftTicket"
const val BUNDLE_LINE_DRIVING_DIRECTION = "LineDrivingDirection"
const val BUNDLE_UP_STATION = "UpStation"
const val BUNDLE_DOWN_STATION = "DownStation"
const val BUNDLE_ORDER_INFO = "OrderInfo"
const val BUNDLE_ORDER_BY_RESPONSE = "OrderByResponse"
const val BUNDLE_ORDER_PASSENGER = "OrderPassenger"
const val BUNDLE_ORDER_DATE_OR_TIME = "OrderDateOrTime"

const val BUNDLE_TICKET_NUM = "ticketNum"

/**
 * Keeps input order; each response's uuid, name and phone become one PassengerInfo, so an empty
 * list gives an empty ArrayList.
 */
fun buildRealNamePassengerArray(passengerList: List<PassengerInfoResponse>):
		ArrayList<PassengerInfo> {
	return arrayListOf<PassengerInfo>().apply {
		passengerList.forEach {
			add(PassengerInfo(it.passengerUuid, it.passengerName, it.phoneNumber))
		}
	}
}

/**
 * Adds num blank entries; zero or negative num gives an empty list because 0 until num is empty.
 */
fun buildNotRealNamePassengerArray(num: Int): ArrayList<PassengerInfo> {
	return arrayListOf<PassengerInfo>().apply {
		for (i in 0 until num) {
			add(PassengerInfo("", "", ""))
		}
	}
}

/*
 * Request payload for buying a ticket on a shift, giving route, stations, timing and the
 * passengers.
 */
package com.vellarex.ibd.base.model.bean.custombus

import java.util.ArrayList

/**
 * Every field may be null except passengerArray, which must always be passed as an ArrayList of
 * PassengerInfo.
 */
data class ShiftsBuyRequest(val departureTime:String?,val distance:String?,
                            val downStationName:String?,val downStationUuid:String?,
                            val duration:String?,val enclosure:String?,
                            val estimate:String?,val lineUuid:String?,
                            val passengerArray:ArrayList<PassengerInfo>,
                            val remark:String?,val shiftsId:String?,val ticketId:String?,
                            val upStationName:String?,val upStationUuid:String?)

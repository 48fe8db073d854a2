/*
 * Event wrapping a single PassengerInfoResponse and carrying no other data.
 */
package com.vellarex.ibd.smart.model.custom.bus.event

import com.vellarex.ibd.base.model.bean.user.PassengerInfoResponse

data class AdditionalInfoEvent(val passengerInfo:PassengerInfoResponse) {
}

/*
 * Pairs a ModifyPassengerStatus with text; data class gives value equality.
 */
package com.vellarex.ibd.base.model.event

data class ModifyPassengerStatusEvent(val status:ModifyPassengerStatus, val content:String) {
}

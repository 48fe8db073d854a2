/*
 * Event carrying a single list position as an Int.
 */
package com.vellarex.ibd.smart.model.custom.bus.event

data class ChoseLongTermTicket(val position:Int) {
}

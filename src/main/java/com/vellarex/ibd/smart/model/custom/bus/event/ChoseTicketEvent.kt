/*
 * Event carrying one ShiftTicketInfo bean and no other data.
 */
package com.vellarex.ibd.smart.model.custom.bus.event

import com.vellarex.ibd.base.model.bean.custombus.ShiftTicketInfo

data class ChoseTicketEvent(val bean:ShiftTicketInfo) {
}

package com.vellarex.ibd.smart.model.custom.bus.event

import com.vellarex.ibd.base.model.bean.custombus.ShiftTicketInfo

/**
 * 加班班次通知事件
 */
data class ChoseFlowScheduleTicketEvent(val bean:ShiftTicketInfo) {
}

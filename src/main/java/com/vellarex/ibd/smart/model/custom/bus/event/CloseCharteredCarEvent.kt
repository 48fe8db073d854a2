package com.vellarex.ibd.smart.model.custom.bus.event

/**
 * 包车流程关闭事件
 */
class CloseCharteredCarEvent {
}

package com.vellarex.ibd.smart.model.custom.bus.modular.order.ticket.style2

import com.vellarex.busintelligentonline.functional.forecast.line.down.ScaleInTransformer

/**
 * 车票卡片翻页效果: 与线路页的 ScaleInTransformer 相同 (两侧卡片缩小并向中间靠拢)
 */
class LoopTransformer : ScaleInTransformer()

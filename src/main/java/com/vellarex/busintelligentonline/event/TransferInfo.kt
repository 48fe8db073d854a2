package com.vellarex.busintelligentonline.event

import com.vellarex.ibd.base.model.bean.realtimebus.PoiInfo

/**
 * 换乘信息
 **/
data class TransferInfo(
    var start: PoiInfo,
    var end: PoiInfo
)

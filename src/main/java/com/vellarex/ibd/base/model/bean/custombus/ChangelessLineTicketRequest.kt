package com.vellarex.ibd.base.model.bean.custombus

/**
 * 购票请求参数
 */
data class ChangelessLineTicketRequest(
        val downStationName:String,
        val downStationUuid:String,
        val lineType:String,
        val lineUuid:String,
        val shiftTime:String,
        val upStationName:String,
        val upStationUuid:String
)

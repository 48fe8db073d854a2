package com.vellarex.ibd.base.model.bean.custombus

/**
 * Every field is a non-null String, dates included; no date format is checked here.
 */
data class FlowScheduleLineTicketRequest(
    val lineUuid:String, //线路编号
    val directionType:String, //线路方向
    val upStationUuid: String,     //上车点编号
    val downStationUuid: String,    //下车点编号
    val startDate:String, //开始日期
    val endDate:String  //结束日期
)

package com.vellarex.ibd.base.model.bean.custombus

import java.util.ArrayList

//获取定制公交线路详情
data class DynamicLineDetailsResponse(
    val isNeedRealName:String?,
    val lineUuid:String?,
    val stationList:ArrayList<Station>,
    val ticketId:String?,
    val ticketPrice:String?,
    val ticketType:String?,
    val ticketAgreement:String?,
    val allowSingleMaxNum:String?,
    val ticketExplain:String?,
    val attributes:DynamicAttribute?
)

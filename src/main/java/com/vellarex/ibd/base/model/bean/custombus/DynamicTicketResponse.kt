package com.vellarex.ibd.base.model.bean.custombus

//查询获取获取可预约推荐车票响应
data class DynamicTicketResponse(
    val date  :String,
    val ticketId  :String,
    val ticketPrice  :String,
    val ticketSurplus  :String,
   val ticketTotal    :String,
   val ticketType  :String
)

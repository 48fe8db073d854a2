package com.vellarex.ibd.base.model.bean.custombus

/**
 * Every field is nullable, with counts and amounts held as strings, so readers must handle null
 * and parse them. The top-level passengerNum and the one in CharteredInfo are separate values that
 * nothing keeps equal.
 */
data class OrderListResponse(
        val charteredInfo: CharteredInfo?,//包车基本信息
        val orderNumber: String?,//订单编号
        val createTime: String?,//创建时间
        val orderId: String?,//订单id
        val orderStatus: String?,//订单状态
        val orderType: String?,//订单类型
        val passengerNum: String?,//乘车人数
        val payTime: String?,//支付时间
        val realCost: String?,//实付金额
        val receipt: String?,//金额
        val remark: String?,//备注
        val ticketingInfo: TicketingInfo?,//票务基本信息
        val timeLimit: String?//有效期
) {
    /**
     * shiftsTime and stationList may be null as well as empty, so check both before reading them.
     */
    data class CharteredInfo(
            val charteredType: String?,//包车类型
            val emergencyPhone: String?,//紧急呼叫电话
            val isReturn: String?,//是否往返
            val operateEndDate: String?,//运行结束日期
            val operateStartDate: String?,//运行开始日期
            val passengerNum: String?,//乘车人数
            val shiftsTime: List<String>?,//班次时间
            val stationList: List<String>?,//经过的站点
            val timeInterval: String?,//时间段
            val userName: String?,//用户昵称
            val userOrgName: String?,//用户单位
            val userPhone: String?//	用户手机号
    )

    /**
     * ticketNum is text and must be parsed before use as a count.
     */
    data class TicketingInfo(
            val departureStation: String?,//起点站
            val destinationStation: String?,//终点站
            val endOfEffectiveDate: String?,//有效期结束日期
            val lineName: String?,//线路名称
            val lineUuid: String?,//线路uuid
            val shiftsTime: List<String>?,//班次时间
            val startOfEffectiveDate: String?,//有效期开始日期
            val ticketNum: String?,//车票数量
            val ticketType: String?//车票类型
    )
}

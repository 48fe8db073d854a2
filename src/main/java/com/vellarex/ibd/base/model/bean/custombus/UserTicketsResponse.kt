package com.vellarex.ibd.base.model.bean.custombus

/**
 * 用户的车票信息
 * @param carNum String 车辆号
 * @param name String 乘客姓名
 * @param driverName String 司机名字
 * @param driverPhone String 司机电话
 * @param upStation String 上车站点
 * @param downStation String 下车站点
 * @param ticketName String 票据名字
 * @param ticketId String 票据的Id
 * @param ticketNum String 车票数量
 * @param lineClass String 等级
 * @param lineType String 类型（巴士，单程票）
 * @param lineUuid String 线路Id
 * @param shiftId String 班次Id
 * @param phone String 乘客电话
 * @param lineName String 线路名字
 * @param remark String 备注
 * @param termOfValidity String 有效期
 * @param ticketType String 票据类型
 * @param departureTime String 发车时间
 * @param isRefund String 是否已退票
 * @param lineFirstStationName String 线路起点站名称
 * @param lineLastStationName String 线路终点站名称
 * @param ticketStatus String 车票状态
 * @param passengerUuid 乘车人身份编号
 * @param passengerImagePath 乘车人头像
 */
data class UserTicketsResponse(
        val carNum: String?,
        val upStation: String?,
        val departureTime: String?,
        val downStation: String?,
        val driverName: String?,
        val driverPhone: String?,
        val isRefund: String?,
        val lineName: String?,
        val lineType: String?,
        val lineUuid: String?,
        val name: String?,
        val phone: String?,
        val remark: String?,
        val shiftId: String?,
        val termOfValidity: String?,
        val ticketId: String?,
        val ticketName: String?,
        val ticketStatus: String?,//车票状态
        val ticketType: String?,
        val lineFirstStationName: String?,
        val lineLastStationName: String?,
        val ticketNum: String?,
        val lineClass: String?,
        val passengerUuid: String?,//乘车人身份ID
        val passengerImagePath: String?//乘车人头像

)

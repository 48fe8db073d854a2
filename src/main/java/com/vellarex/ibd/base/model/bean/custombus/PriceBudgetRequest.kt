/*
 * Carries a charter trip's times, passenger count, stops, price estimate and booker details for a
 * price or booking request.
 */
package com.vellarex.ibd.base.model.bean.custombus

/**
 * Only userOrg has a default, so every other argument must be passed, even if null; the var fields
 * can be filled in after creation.
 */
data class PriceBudgetRequest(
    val carType: String?,
    val charteredType: String?,
    val departureTime: String?,
    val isReturn: String?,
    var passengerNum: String?,
    val returnTime: String?,
    val stationArray: List<StationArray>?,
    val timeInterval: String?,
    var estimate: String?,  //预估价格
    var distance: String?,  //距离
    var duration: String?,  //时长
    var userName: String?, //预约人名称
    var userPhone: String?, //预约人联系方式
    var emergencyPhone: String?, //紧急联系号码
    var remark: String?, //备注
    var userOrg: String = "个人", //乘车人所属单位
    var userOrgId: String?, //单位ID
) {
    /**
     * One stop, with coordinates and seq kept as nullable strings.
     */
    data class StationArray(
        val lat: String?,
        val lng: String?,
        val seq: String?,
        var stationName: String?, // 站点名称
        var address: String?, // 站点地址
    )
}

/*
 * Result of passenger identity verification; passed is a string defaulting to "false".
 */
package com.vellarex.ibd.base.model.bean.user

data class PassengerAuthResponse(
    /**
     * 是否通过
     */
    val passed: String? = "false",
    /**
     * 乘客Uuid 核验通过可用加 未通过可不用判断
     */
    val passengerUuid: String?
)

package com.vellarex.ibd.base.model.bean.user

/**
 * 添加乘客  人证核验
 */
data class PassengerAuthRequest(    /**
    * 乘客Id卡
    */val passengerIdCard: String?,
    /**
     * 乘客姓名
     */
    val passengerName: String?)

/*
 * Holds a charter booking as non-null strings, plus lists of shift times and stations.
 */
package com.vellarex.ibd.base.model.bean.custombus

/**
 * Counts and flags, such as passenger number and return trip, are stored as strings rather than
 * numbers or booleans.
 */
data class OrderCharatedCarInfo(
    val charteredType: String,//包车类型
    val emergencyPhone: String,//救援电话
    val isReturn: String,//是否往返班次
    val operateEndDate: String,
    val operateStartDate: String,
    val passengerNum: String,//包车人数
    val shiftsTime: List<String>,
    val stationList: List<String>,
    val timeInterval: String,//间隔区间
    val userName: String,
    val userOrgName: String,
    val userPhone: String

)

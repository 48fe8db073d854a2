package com.vellarex.ibd.base.model.bean.realtimebus

/**
 *  旅行社信息（名称、地址、电话、经纬度）
 * */
data class Travel (
        val traveLat: String?,
        val travelAddress: String?,
        val travelCode: String?,
        val travelLng: String?,
        val travelName: String?,
        val travelTel: String?
)

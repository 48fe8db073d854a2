package com.vellarex.ibd.base.model.bean.custombus

/**
 * 获取预约下车点
 **/
data class OrbitPreordainRequest(
    val shiftsId:String?
)

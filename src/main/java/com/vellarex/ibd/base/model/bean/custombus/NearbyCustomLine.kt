package com.vellarex.ibd.base.model.bean.custombus

/**
 * 定制客运线路列表筛选条件
 **/
data class NearbyCustomLine(
    val lineName:String,
    val lineUuid:String
)

package com.vellarex.ibd.base.model.bean.custombus

//定制公交周边内站点
data class DynamicNearStation(
    val lineUuid  :String,
    val lat :String,
    val lng:String?
)

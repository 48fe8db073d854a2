package com.vellarex.ibd.base.model.bean.realtimebus

/**
 *  @Description: 自行车 经纬度
 */

data class BikeNearBy(val latitude:String,val longitude:String)

package com.vellarex.ibd.base.model.bean.realtimebus

/**
 *  @Description: 自行车  网点信息
 */
data class BikeNearStation(val index:String ,val dotNum:String ,val dotName:String ,
                           val dotLng:String ,val dotLat:String ,val dotAddress:String ,
                           val free:String ,val lastTime:String)

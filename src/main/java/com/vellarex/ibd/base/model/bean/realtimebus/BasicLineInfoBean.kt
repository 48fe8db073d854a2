package com.vellarex.ibd.base.model.bean.realtimebus

/**
 * @Description: 获取线路的基本信息
 */
data class BasicLineInfoBean(val lineId:String , val lineType:String)

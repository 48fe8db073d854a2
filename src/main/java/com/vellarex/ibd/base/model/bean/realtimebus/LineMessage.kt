package com.vellarex.ibd.base.model.bean.realtimebus

/**
 * 实时公交线路动态
 */
data class LineMessage (
        val id: String?,
        val image: String?,      //图标
        val publishTime: String?,    //时间
        val subTitle: String?,   //副标题
        val title: String?,      //标题
        val url: String?
)

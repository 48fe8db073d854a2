package com.vellarex.ibd.base.model.bean.realtimebus

/**
 *  @Description:  公告信息  请求参数
 */
data class AnnouncementMessageBean(val pageNum:String)

package com.vellarex.ibd.base.model.bean.realtimebus

/**
 *  @Description: 公告的消息
 */
data class AnnouncementMessage(val id:String? , val image:String? ,
                               val publishTime:String? ,val subTitle:String?,
                               val title:String? ,var url:String?)

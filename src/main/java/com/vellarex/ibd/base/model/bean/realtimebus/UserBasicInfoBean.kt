package com.vellarex.ibd.base.model.bean.realtimebus

/**
 * @描述 用户基本信息
 */
data class UserBasicInfoBean(
    val sex: String, //性别
    val nickName: String  //用户昵称
)

package com.vellarex.ibd.base.model.bean.realtimebus

/**
 * @描述 用户手机匹配登录信息
 */
data class UserPhoneLoginBean(
    val userName: String,
    val password: String
)

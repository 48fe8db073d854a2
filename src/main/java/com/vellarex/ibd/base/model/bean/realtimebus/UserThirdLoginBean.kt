package com.vellarex.ibd.base.model.bean.realtimebus

/**
 * @描述 用户第三平台匹配登录信息
 */
data class UserThirdLoginBean(
    val userThirdToken: String,
    val userType: String
)

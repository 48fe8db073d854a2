/*
 * Holds the same three strings as the registration bean in a different order: password, code, then
 * user name, so positional calls must follow this order.
 */
package com.vellarex.ibd.base.model.bean.realtimebus

data class RetrievePasswordBean(
    //用户设置密码
    val password: String,
    //验证码
    val sms: String,
    //用户名
    val userName: String
)

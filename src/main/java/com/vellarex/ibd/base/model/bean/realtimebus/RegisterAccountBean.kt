/*
 * Bundles the three non-null strings for account registration into one immutable value.
 */
package com.vellarex.ibd.base.model.bean.realtimebus

data class RegisterAccountBean(
    //用户登录帐号
    val userName: String,
    //用户设置密码
    val password: String,
    //验证码
    val sms: String
)

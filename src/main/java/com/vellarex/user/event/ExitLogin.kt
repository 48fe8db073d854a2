package com.vellarex.user.event

/**
 * description: 退出登陆事件
 */
data class ExitLogin(var boolean: Boolean)

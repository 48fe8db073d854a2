package com.vellarex.user.event

/**
 * description: 菜单点击事件
 */
data class InfomationMenu(val menuName: String, val action: String)

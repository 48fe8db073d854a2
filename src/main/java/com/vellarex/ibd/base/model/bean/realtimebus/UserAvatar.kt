package com.vellarex.ibd.base.model.bean.realtimebus

/**
 *  用户头像路径
 * */
data class UserAvatar (
        var path: String?
)

package com.vellarex.ibd.base.model.bean.realtimebus

/**
 * 上传用户头像
 * */
data class UploadAvatarBean(
        val userId: String
)

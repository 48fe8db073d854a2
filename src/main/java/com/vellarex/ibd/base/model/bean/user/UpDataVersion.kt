package com.vellarex.ibd.base.model.bean.user

/**
 * 版本更新的实体
 */
data class UpDataVersion(
        val downloadUrl: String,
        val explanation: String,
        val versionCode: String,
        val versionName: String
)

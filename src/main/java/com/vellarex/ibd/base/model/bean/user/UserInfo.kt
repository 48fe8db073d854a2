package com.vellarex.ibd.base.model.bean.user

/**
 * 用户信息实体
 */
data class UserInfo(
        val org: ArrayList<Org>,
        val phone: String?,
        val token: String?,
        val img: String,
        var sex:String="2",
        var nickName:String=""
        )

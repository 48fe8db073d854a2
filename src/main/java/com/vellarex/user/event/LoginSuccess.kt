package com.vellarex.user.event

import com.vellarex.ibd.base.model.bean.user.UserInfo

/**
 * description: 登陆成功事件
 */
data class LoginSuccess(val loginUserInfo: UserInfo)

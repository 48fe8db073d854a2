package com.vellarex.ibd.base.model.bean.user

//头像上传
data class ModifyAvatarRequest(val iconId: String)

package com.vellarex.ibd.base.model.bean.custombus

// 查询班次列表状态id
data class RecruitLineRequest(
    val lineIdArray: List<String>
)

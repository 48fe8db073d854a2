package com.vellarex.ibd.base.model.bean.custombus

// {"lineUuid":"c4227c5533ac49589553ba219624b57e",
// "enrolment":"2", //报名人数
// "advancedTicket":"2" //预定票

data class RecruitLineInfoResponse(
    val enrolment: String,
    val lineUuid: String,
    val advancedTicket: String
)

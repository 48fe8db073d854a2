package com.vellarex.ibd.base.model.event

import com.vellarex.ibd.base.model.bean.user.ModifyPassengerInfo

// 修改乘车人信息，event
data class ModifyPassengerInfoEvent(val bean: ModifyPassengerInfo) {

}

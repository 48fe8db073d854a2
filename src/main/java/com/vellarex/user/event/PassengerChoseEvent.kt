package com.vellarex.user.event

import com.vellarex.ibd.base.model.bean.user.PassengerInfoResponse

/**
 * 选择乘客事件
 */
data class PassengerChoseEvent(val passenger: PassengerInfoResponse)

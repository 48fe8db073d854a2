package com.vellarex.user.event

/**
 * 验证码倒计时事件
 */
data class VerificationCodeTime(val millisUntilFinished: Long)

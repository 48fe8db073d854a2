/*
 * Holds a user's total and used points, expiry date and userUuid, all as Strings.
 */
package com.vellarex.ibd.base.model.bean.buscard

data class IntegralResponse(
    val expireDate: String,
    val totalPoint: String,
    val usedPoint: String,
    val userUuid: String
)

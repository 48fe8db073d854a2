/*
 * Carries only pagNumber, as a String, for an integral history request.
 */
package com.vellarex.ibd.base.model.bean.buscard

data class IntegralHistoryRequest (
    val pagNumber:String,
)

/*
 * Carries a single integer page number as an immutable value with generated equality.
 */
package com.vellarex.ibd.base.model.bean.realtimebus

data class TodayHeadBean (
        val pageNum: Int

)

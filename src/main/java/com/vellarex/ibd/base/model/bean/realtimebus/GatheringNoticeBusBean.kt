/*
 * Wraps a single noticeId string in an immutable data class.
 */
package com.vellarex.ibd.base.model.bean.realtimebus

data class GatheringNoticeBusBean(
    val noticeId: String
)

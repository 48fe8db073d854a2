/*
 * Holds two non-null strings, type and userName, compared by value.
 */
package com.vellarex.ibd.base.model.bean.realtimebus

data class MessageMsmBean (
    val type: String,
    val userName: String
)

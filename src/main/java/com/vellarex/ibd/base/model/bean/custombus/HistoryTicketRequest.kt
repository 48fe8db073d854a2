/*
 * Data class carrying a single mutable page number stored as a string.
 */
package com.vellarex.ibd.base.model.bean.custombus

data class HistoryTicketRequest(
    var pageNum:String
)

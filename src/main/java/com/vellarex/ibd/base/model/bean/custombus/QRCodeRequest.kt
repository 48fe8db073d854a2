/*
 * Carries only a ticket id, which may be null.
 */
package com.vellarex.ibd.base.model.bean.custombus

data class QRCodeRequest(
    val ticketId: String?
)

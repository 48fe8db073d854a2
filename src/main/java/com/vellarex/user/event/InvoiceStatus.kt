/*
 * Lists the four invoice actions that an InvoiceEvent status can take.
 */
package com.vellarex.user.event

enum class InvoiceStatus {
    ADD, DELETE, MODIFY, CLICK
}

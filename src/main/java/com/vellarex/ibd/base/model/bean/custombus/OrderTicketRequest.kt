/*
 * Wraps a single nullable order id string for a request.
 */
package com.vellarex.ibd.base.model.bean.custombus

data class OrderTicketRequest (
        val orderId: String?//订单id
)

/*
 * Event with no fields, so its type alone is the signal.
 */
package com.vellarex.ibd.smart.model.custom.bus.event

class ChoseInvoiceTicketEvent {
}

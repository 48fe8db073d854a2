/*
 * Data class with ten read-only string fields, with even the amount held as text, plus a mutable
 * ArrayList of InvoiceTicket entries.
 */
package com.vellarex.ibd.base.model.bean.custombus

import java.util.ArrayList

data class InvoiceRequest(
    val accountAddress:String,
    val accountBank:String,
    val applyTel:String,
    val eMail:String,
    val invoiceAmount:String,
    val invoiceTitle:String,
    val invoiceTitleType:String,
    val moreInfo:String,
    val realUserName:String,
    val taxNum:String,
    val ticketIdArray:ArrayList<InvoiceTicket>
)

/*
 * Data class wrapping one mutable string field for a request body.
 */
package com.vellarex.ibd.base.model.bean.custombus

data class InvoiceListRequest(
    var clientUserId:String //用户ID
)

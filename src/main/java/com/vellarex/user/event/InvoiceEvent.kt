/*
 * Event pairing an InvoiceStatus with optional company info, which is null unless passed in.
 */
package com.vellarex.user.event

import com.vellarex.ibd.base.model.bean.user.InvoiceCompanyInfo

data class InvoiceEvent(val status: InvoiceStatus, val bean: InvoiceCompanyInfo? = null)

/*
 * Holds a company's invoice details, including tax number, as plain strings.
 */
package com.vellarex.ibd.base.model.bean.user

/**
 * Each field defaults to empty, so a no-argument instance is valid.
 */
data class InvoiceCompanyInfo(
    val companyAddress: String = "",
    val companyBank: String = "",
    val companyBankCardNum: String = "",
    val companyName: String = "",
    val companyTel: String = "",
    val companyUuid: String = "",
    val taxNum: String = ""
)

/*
 * Holds qrcodeData together with its invalidTime, both kept as plain Strings.
 */
package com.vellarex.ibd.base.model.bean.buscard

data class QrCodeResponse(
    val invalidTime: String,
    val qrcodeData: String
)

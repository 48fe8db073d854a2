/*
 * Pairs one BusCardInfoResponse with a list of QrCodeResponse entries.
 */
package com.vellarex.ibd.base.model.bean.buscard

data class QrCodeInfoResponse(
    val cardInfo: BusCardInfoResponse,
    val qrCodeList: List<QrCodeResponse>
)

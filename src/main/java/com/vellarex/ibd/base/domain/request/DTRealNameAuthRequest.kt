package com.vellarex.ibd.base.domain.request

/**
 * Body of the real-name authentication call: the id-card data and the certificate password that
 * the real-name service returned, under the sequence id of that authorisation.
 */
data class DTRealNameAuthRequest(
    val authCode: String,
    val password: String,
    val bizSerial: String
)

/*
 * Holds one passenger's ID card, name and phone, each a nullable string.
 */
package com.vellarex.ibd.base.model.bean.custombus

data class PassengerInfo(
    val idCard: String?,
    val name: String?,
    val phone: String?
)

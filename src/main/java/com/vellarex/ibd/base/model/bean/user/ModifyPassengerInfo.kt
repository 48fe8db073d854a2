/*
 * Carries seven required passenger fields, all as plain strings.
 */
package com.vellarex.ibd.base.model.bean.user

/**
 * additionalInfo is a plain String here, not the AdditionalInfo type.
 */
data class ModifyPassengerInfo(
    val additionalInfo: String,
    val address: String,
    val className: String,
    val gradeName: String,
    val passengerMobileNum: String,
    val passengerPhotoNo: String,
    val passengerUuid: String
)

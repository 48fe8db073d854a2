/*
 * Immutable holder of a new passenger's details; all eight fields are non-null strings with no
 * defaults.
 */
package com.vellarex.ibd.base.model.bean.user

data class NewPassengerInfo(
    val additionalInfo: String,
    val address: String,
    val className: String,
    val gradeName: String,
    val passengerCard: String,
    val passengerMobileNum: String,
    val passengerName: String,
    val passengerPhotoNo: String
)

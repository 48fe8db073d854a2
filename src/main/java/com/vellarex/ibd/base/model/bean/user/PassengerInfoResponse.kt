/*
 * Passenger record identified by user and passenger uuids, with name, id card, photo and contact
 * details.
 */
package com.vellarex.ibd.base.model.bean.user

/**
 * Every field defaults to an empty string, so an instance can be built without arguments; the
 * photo fields and the last five are var.
 */
data class PassengerInfoResponse(
    /**
     * 用户Uuid
     */
    val userUuid: String ="",
    /**
     * 乘客Uuid
     */
    val passengerUuid: String ="",
    /**
     * 乘客姓名
     */
    val passengerName: String ="",
    /**
     * 乘客Id卡
     */
    val passengerIdCard: String ="",
    /**
     * 乘客照片
     */
    var passengerPhoto: String = "",
    /**
     * 乘客照片编号
     */
    var passengerPhotoNo: String = "",

    var phoneNumber: String ="",

    var gradeName: String ="",
    var className: String ="",
    var additionalInfo: String ="",
    var address: String ="",
)

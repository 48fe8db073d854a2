/*
 * Vehicle type details; every field may be null, and only carTypeName can be reassigned.
 */
package com.vellarex.ibd.base.model.bean.custombus

data class CarType(
    val carImg: String?,
    val carType: String?,
    var carTypeName: String?,
    val seatNumber: String?,
)

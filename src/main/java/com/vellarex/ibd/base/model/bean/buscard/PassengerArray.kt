/*
 * Holds one passenger's name, ID card and phone number as non-null Strings.
 */
package com.vellarex.ibd.base.model.bean.buscard

data class PassengerArray(
    val name: String,
    val idCard: String,
    val phone: String
)

/*
 * Groups four non-null strings into one value; generated equality and copy cover every field.
 */
package com.vellarex.ibd.base.model.bean.realtimebus

data class BindPhoneNumberBean(
    val userId : String,
    val userName : String,
    val password : String,
    val sms : String
)

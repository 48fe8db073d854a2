/*
 * Holds three required strings as one immutable value, with no validation or conversion.
 */
package com.vellarex.ibd.base.model.bean.realtimebus

data class BindThirdAccountBean(
    val userId : String,
    val userThirdToken : String,
    val userType : String
)

/*
 * Holds the signed prepay parameters returned for a payment; every field may be null.
 */
package com.vellarex.ibd.base.model.bean.pay

data class WXPayResponse(val appid:String? , val noncestr:String?,
                         val partnerid:String?,val prepayid:String?,
                         val sign:String?, val timestamp:String?,val tradeType:String?)

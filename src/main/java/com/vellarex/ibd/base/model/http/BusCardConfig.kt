/*
 * Relative endpoint paths that BusCardService passes to its @POST annotations, plus a base URL
 * accessor read from another value.
 */
package com.vellarex.ibd.base.model.http

const val BUS_QR_CODE = "api/author/card/ordinary/v1/qrCode"
const val BUS_QR_REGISTER = "api/author/card/ordinary/v1/register"
const val BUS_IC_CARD_RECORDS = "api/author/card/ordinary/v1/recordsOfConsumption"
const val BUS_IC_CARD_RECHARGE_RECORDS = "api/author/card/ordinary/v1/rechargeRecord"
const val BUS_IC_CARD_MONEY_DIFINE = "api/author/card/ordinary/v1/moneyDefine"
const val BUS_IC_CARD_RECHARGE = "api/author/card/ordinary/v1/recharge"
const val BUS_IC_CARD_INFO = "api/author/card/ordinary/v1/info"

const val GOODS_LIST = "api/notAuthor/bus/card/v1/goodsList"
const val PURCHASE_CARD = "api/notAuthor/bus/card/v1/purchase"
const val USER_CARD = "api/author/bus/card/v1/userCard"

/**
 * The custom getter re-reads customBustBaseUrl on every access instead of copying it once at
 * initialization.
 */
val busCardBaseUrl:String
    get() = customBustBaseUrl

package com.vellarex.model.pay.wxapi

/***
 * 支付宝支付结果回调: 9000 支付成功, 6001 用户取消, -1 支付失败
 */
interface AliPayListener {

    fun payResult(code: Int)

}

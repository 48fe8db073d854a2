/*
 * Wraps the WeChat Open SDK for two steps: checking the installed client's supported API level,
 * and launching payment from a WXPayResponse. Each call makes its own IWXAPI from an app id. No
 * state is kept between calls.
 */
package com.vellarex.model.pay.wxapi

import android.content.Context
import android.util.Log

import com.vellarex.ibd.base.model.bean.pay.WXPayResponse
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/***
 * 微信支付
 */
class WXPay {

    companion object {

        /***
         * 检测微信是否安装
         */
        fun checkWXIsInstall(context: Context, appId: String): Boolean {
            // The result rests only on wxAppSupportAPI compared with the fixed threshold, not on a
            // separate install check.
            val wxapi = WXAPIFactory.createWXAPI(context, appId)
            // 微信客户端需支持支付接口
            return wxapi.wxAppSupportAPI >= 570425345
        }

        /***
         * 获取微信支付实例，调用微信支付，调起微信支付页面
         */
        fun pay(context: Context, wxPay: WXPayResponse) {
            val wxapi = WXAPIFactory.createWXAPI(context, wxPay.appid)

            val req = PayReq()
            req.appId = wxPay.appid
            req.partnerId = wxPay.partnerid
            req.prepayId = wxPay.prepayid
            // packageValue is filled from the response's tradeType field, not from a field named
            // package.
            req.packageValue = wxPay.tradeType
            req.nonceStr = wxPay.noncestr
            req.timeStamp = wxPay.timestamp
            req.sign = wxPay.sign
            Log.d("WXPay", "req.appId = ${wxPay.appid}")
            Log.d("WXPay", "req.partnerId = ${wxPay.partnerid}")
            Log.d("WXPay", "req.prepayId = ${wxPay.prepayid}")
            Log.d("WXPay", "req.packageValue = ${wxPay.tradeType}")
            Log.d("WXPay", "req.nonceStr = ${wxPay.noncestr}")
            Log.d("WXPay", "req.timeStamp = ${wxPay.timestamp}")
            Log.d("WXPay", "req.sign = ${wxPay.sign}")
            // checkArgs is only logged here, so the request is sent even when it returns false.
            Log.d("WXPay", "checkArgs = ${req.checkArgs()}")
            // sendReq runs only as part of this log string, so deleting or disabling this line
            // would stop the payment request from being sent at all.
            Log.d("WXPay", "sendReq = ${wxapi.sendReq(req)}")
        }

    }
}

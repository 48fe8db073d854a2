/*
 * Declares the payment calls as a Retrofit interface, bound by HttpHelper's payApiService to the
 * custom-bus base URL and the header-adding client, with paths taken from the PayConfig constants.
 */
package com.vellarex.ibd.base.model.http

import com.vellarex.ibd.base.model.bean.ResultBean
import com.vellarex.ibd.base.model.bean.pay.PayRequest
import com.vellarex.ibd.base.model.bean.pay.WXPayResponse

import io.reactivex.Observable

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * aliPay returns a plain Call that the caller must execute or enqueue, while wXPayOrder and
 * checkWXPay return Observables from the RxJava2 adapter.
 */
interface PayApiService {

    /**
     * 支付宝支付
     */
    @POST(ALI_PAY)
    fun aliPay(@Body bean: PayRequest):Call<ResultBean<String>>

    /**
     * 微信支付
     */
    @POST(WX_PAY)
    fun wXPayOrder(@Body bean: PayRequest):Observable<ResultBean<WXPayResponse>>

    /**
     * 微信支付校验
     */
    @POST(WX_PAY_CHECK)
    fun checkWXPay(@Body bean: PayRequest):Observable<ResultBean<String>>
}

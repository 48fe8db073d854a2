/*
 * Runs the Alipay SDK's blocking payV2 call off the main thread and maps its result map to a
 * single integer for an AliPayListener. The result is parsed through PayResult and delivered on
 * the main thread. The listener receives exactly one of 9000, 6001 or -1 per emitted result.
 */
package com.vellarex.model.pay.wxapi

import android.app.Activity
import android.util.Log

import com.alipay.sdk.app.PayTask

import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class AliPay {

    companion object {

        fun pay(context: Activity, orderInfo: String, aliPayListener: AliPayListener) {

            // 支付宝支付在 IO 线程执行, 结果回到主线程
            Observable.create(ObservableOnSubscribe { emitter: ObservableEmitter<Map<String, String>> ->
                val alipay = PayTask(context)
                // payV2 blocks until the Alipay flow ends, which is why the work is subscribed on
                // Schedulers.io.
                val result = alipay.payV2(orderInfo, true)
                // One result is emitted and the stream completes, so onNext runs at most once per
                // pay call.
                emitter.onNext(result)
                emitter.onComplete()
            }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<Map<String, String>> {
                    override fun onComplete() {  }

                    override fun onSubscribe(d: Disposable) {  }

                    override fun onNext(t: Map<String, String>) {
                        val payResult = PayResult(t)
                        payResult.getResult()
                        // A null status is not 9000 or 6001, so it falls into the else branch and
                        // reports -1.
                        val resultStatus: String? = payResult.getResultStatus()
                        // 9000 支付成功, 6001 用户取消, 其余均为失败
                        when (resultStatus) {
                            "9000" -> aliPayListener.payResult(9000)
                            "6001" -> aliPayListener.payResult(6001)
                            else -> {
                                Log.d("AliPay", "支付宝支付失败 resultStatus = $resultStatus")
                                aliPayListener.payResult(-1)
                            }
                        }
                    }

                    // An exception in the pay task also reports -1, so the listener cannot tell a
                    // thrown error from a failure status.
                    override fun onError(e: Throwable) {  aliPayListener.payResult(-1) }

                })
        }

    }
}

/*
 * Parses the Alipay payV2 result map into resultStatus, result and memo by key, and ignores any
 * other key. A null map leaves all three null. The getters return the stored strings, and toString
 * joins them into one line.
 */
package com.vellarex.model.pay.wxapi

/***
 * 支付宝 payV2 返回结果的解析 (resultStatus / result / memo)
 */
class PayResult(rawResult: Map<String, String>?) {

    private var resultStatus: String? = null
    private var result: String? = null
    private var memo: String? = null

    init {
        if (rawResult != null) {
            for ((key, value) in rawResult) {
                when (key) {
                    "resultStatus" -> resultStatus = value
                    "result" -> result = value
                    "memo" -> memo = value
                }
            }
        }
    }

    fun getResultStatus(): String? = resultStatus

    fun getResult(): String? = result

    fun getMemo(): String? = memo

    override fun toString(): String {
        return "resultStatus={$resultStatus};memo={$memo};result={$result}"
    }
}

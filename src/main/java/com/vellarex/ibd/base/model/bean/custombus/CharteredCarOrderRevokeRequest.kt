package com.vellarex.ibd.base.model.bean.custombus

/**
 * 无班线包车，撤单请求 bean
 */
data class CharteredCarOrderRevokeRequest(
    val orderId:String?,
)

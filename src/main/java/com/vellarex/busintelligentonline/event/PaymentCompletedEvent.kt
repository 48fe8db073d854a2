package com.vellarex.busintelligentonline.event

/**支付完成*/
data class PaymentCompletedEvent(
    var isComplete:Boolean
)

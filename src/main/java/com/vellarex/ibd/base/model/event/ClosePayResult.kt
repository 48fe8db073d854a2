package com.vellarex.ibd.base.model.event

/**
 * Posted to close the payment page.
 */
class ClosePayResult

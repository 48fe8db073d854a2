/*
 * Carries an order id and its price, both held as strings.
 */
package com.vellarex.ibd.base.model.bean.pay

data class PayRequest(val orderId:String , val payPrice:String)

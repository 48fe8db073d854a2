package com.vellarex.ibd.base.model.http

//支付宝下单
const val ALI_PAY = "api/author/user/pay/alipay"

//微信下单
const val WX_PAY = "user/pay/wechat"

//微信下单校验
const val WX_PAY_CHECK = "user/pay/wechat/check"

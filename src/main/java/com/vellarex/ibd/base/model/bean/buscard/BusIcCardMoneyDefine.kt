/*
 * Groups the maximum, minimum and quick money values, all held as Strings.
 */
package com.vellarex.ibd.base.model.bean.buscard

data class BusIcCardMoneyDefine(
    val maxMoney:String,
    val minMoney:String,
    val quickMoney:String,
)

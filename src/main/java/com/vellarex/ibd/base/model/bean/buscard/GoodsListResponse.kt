/*
 * Describes one ticket item; its names, counts, prices and rules are Strings, and specialMark
 * holds an ArrayList of SpecialMark.
 */
package com.vellarex.ibd.base.model.bean.buscard

data class GoodsListResponse(
    val ticketName:String,
    val ticketId:String,
    val ticketTotal:String,
    val ticketSurplus:String,
    val sellingPrice:String,
    val discountPrice:String,
    val ticketPic:String,
    val usageRule:String,
    val specialMark:ArrayList<SpecialMark>,
)

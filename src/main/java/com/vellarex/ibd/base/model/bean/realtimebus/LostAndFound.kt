/*
 * Holds eight non-null strings and one mutable ArrayList of strings, with equality and copy from
 * the data class.
 */
package com.vellarex.ibd.base.model.bean.realtimebus

data class LostAndFound(
    val contactName: String,
    val contactTel: String,
    val goodsContent: String,
    val lostCreated: String,
    val lostId: String,
    val lostImageUrlArray: ArrayList<String>,
    val lostPlace: String,
    val lostTime: String,
    val lostType: String
)

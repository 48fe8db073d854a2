/*
 * Holds one card's id, name, type, tag list and useOrg string list.
 */
package com.vellarex.ibd.base.model.bean.custombus

data class PageCard(
    val cardId: String?,
    val cardName: String?,
    val cardType: String?,
    val tagArray: ArrayList<PageTagInfo>?,
    val useOrg: List<String>?,

)

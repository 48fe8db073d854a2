/*
 * Holds one bus ticket card's details, holder contact and validity window, with every field,
 * including refund flag, as a string.
 */
package com.vellarex.ibd.base.model.bean.buscard

data class UserCardResponse(
    val ticketNumber: String,
    val ticketId: String,
    val ticketName: String,
    val ticketStatus: String,
    val isRefund: String,
    val name: String,
    val phone: String,
    val startUsingTime: String,
    val endUsingTime: String,
    val ticketPic: String,
    val specialMark: List<SpecialMark>,
) {
    /**
     * Wraps a single tag name; a card carries a list of these.
     */
    data class SpecialMark(
        val tagName: String,
    )
}

/*
 * Holds four non-null strings in the order userId, oldPassword, newPassword, userName, which
 * positional calls must follow.
 */
package com.vellarex.ibd.base.model.bean.realtimebus

data class ModifyPasswordBean(
    val userId: String,
    val oldPassword: String,
    val newPassword: String,
    val userName: String
)

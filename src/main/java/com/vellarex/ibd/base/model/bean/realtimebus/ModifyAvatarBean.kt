/*
 * Wraps a single non-null iconId string with data-class equality and copy.
 */
package com.vellarex.ibd.base.model.bean.realtimebus

data class ModifyAvatarBean(
    val iconId: String
)

/*
 * Groups a line UUID, a direction type and start and end dates as non-null strings.
 */
package com.vellarex.ibd.base.model.bean.custombus

data class ShiftsRequest(
        val endDate: String,
        val directionType: String,
        val lineUuid: String,
        val starDate: String
)

/*
 * Request for one page of results by coordinates and line, with every field a nullable String.
 */
package com.vellarex.ibd.base.model.bean.custombus

data class ShiftsListRequest(
        val lat:String?, val lineUuid:String?,
        val lng:String?, val pageNum:String?
)

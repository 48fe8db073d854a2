/*
 * Holds a router number, its content string and an optional tag that defaults to empty.
 */
package com.vellarex.ibd.base.model.router

data class RouteData(
    val router: Int,
    val content: String,
    val tag: String = ""
)

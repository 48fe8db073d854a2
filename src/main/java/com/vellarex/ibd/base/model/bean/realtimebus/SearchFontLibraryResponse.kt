/*
 * Holds three non-null strings, a name, a type and a key, and compares instances by value.
 */
package com.vellarex.ibd.base.model.bean.realtimebus

data class SearchFontLibraryResponse(
    val name: String,
    val type: String,
    val key: String
)

/*
 * Holds one latitude and longitude pair, both kept as non-null strings.
 */
package com.vellarex.ibd.base.model.bean.realtimebus

data class Trace (
        val latitude: String,
        val longitude: String
)

/*
 * Wraps a list of bike station requests under one point field.
 */
package com.vellarex.ibd.base.model.bean.realtimebus

data class BikeRequest(val point:List<BikeStationRequest>)

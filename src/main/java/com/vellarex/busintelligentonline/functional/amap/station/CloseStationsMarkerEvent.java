/*
 * Empty EventBus event; NearStationsMapFragment lowers its station panel when it receives one.
 */
package com.vellarex.busintelligentonline.functional.amap.station;

public class CloseStationsMarkerEvent {
}

package com.vellarex.busintelligentonline.event;

/**
 * 定位失败
 */
public class LocationErrorEvent {
}

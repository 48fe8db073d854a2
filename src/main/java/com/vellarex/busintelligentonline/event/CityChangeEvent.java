package com.vellarex.busintelligentonline.event;

/**
 * 当定位城市切换是，通知关闭对城市敏感的界面
 */
public class CityChangeEvent {
}

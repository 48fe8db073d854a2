package com.vellarex.busintelligentonline.functional.amap.poi;

/**
 * poi选择起点终点点击事件
 */

public class PoiChoseEvent {
}

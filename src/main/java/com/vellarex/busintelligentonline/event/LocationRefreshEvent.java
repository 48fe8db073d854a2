/*
 * Empty class whose explicit no-argument constructor does nothing; only its type matters.
 */
package com.vellarex.busintelligentonline.event;

public class LocationRefreshEvent {
    /**
     * 通知刷新定位
     */
    public LocationRefreshEvent() {

    }
}

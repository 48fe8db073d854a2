/*
 * Holds one URL string, set only by the constructor and read back through getUrl.
 */
package com.vellarex.busintelligentonline.event;

public class DownLoadNewVersionEvent {
    private String url;

    public DownLoadNewVersionEvent(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}

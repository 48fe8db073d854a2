/*
 * Holds the app share details found under the data of the share response.
 */
package com.vellarex.busintelligentonline.functional.user.home;

public class ShareAppBean {
    private ShareBean app;

    public ShareBean getApp() {
        return app;
    }

    public void setApp(ShareBean app) {
        this.app = app;
    }
}

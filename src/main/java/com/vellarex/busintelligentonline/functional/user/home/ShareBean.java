/*
 * Carries the four share fields from the server. There are no setters, so the converter fills the
 * private fields directly.
 */
package com.vellarex.busintelligentonline.functional.user.home;

public class ShareBean {

    private String shareAbstract;
    private String shareUrl;
    private String shareImageUrl;
    private String shareText;

    public String getShareAbstract() {
        return shareAbstract;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getShareImageUrl() {
        return shareImageUrl;
    }

    public String getShareText() {
        return shareText;
    }
}

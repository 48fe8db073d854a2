/*
 * Stand-in for the Umeng share SDK (com.umeng.socialize, not served by the registries): only the
 * members this app calls. It shares nothing: a share is reported to the caller through its
 * UMShareListener (onError for share(), onCancel for the share board of open()).
 */
package com.umeng.socialize.media;

import android.content.Context;

/**
 * An image given by URL.
 */
public class UMImage {
    private final String url;

    public UMImage(Context context, String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}

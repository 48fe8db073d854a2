/*
 * Stand-in for the Umeng share SDK (com.umeng.socialize, not served by the registries): only the
 * members this app calls. It shares nothing: a share is reported to the caller through its
 * UMShareListener (onError for share(), onCancel for the share board of open()).
 */
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Result of one share.
 */
public interface UMShareListener {
    void onStart(SHARE_MEDIA platform);

    void onResult(SHARE_MEDIA platform);

    void onError(SHARE_MEDIA platform, Throwable t);

    void onCancel(SHARE_MEDIA platform);
}

/*
 * Stand-in for the Umeng share SDK (com.umeng.socialize, not served by the registries): only the
 * members this app calls. It shares nothing: a share is reported to the caller through its
 * UMShareListener (onError for share(), onCancel for the share board of open()).
 */
package com.umeng.socialize.utils;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.shareboard.SnsPlatform;

/**
 * Called when a button of the share board is tapped.
 */
public interface ShareBoardlistener {
    void onclick(SnsPlatform snsPlatform, SHARE_MEDIA media);
}

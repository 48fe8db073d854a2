/*
 * Stand-in for the Umeng share SDK (com.umeng.socialize, not served by the registries): only the
 * members this app calls. It shares nothing: a share is reported to the caller through its
 * UMShareListener (onError for share(), onCancel for the share board of open()).
 */
package com.umeng.socialize.bean;

/**
 * Share platforms.
 */
public enum SHARE_MEDIA {
    WEIXIN,
    WEIXIN_CIRCLE,
    QQ,
    QZONE
}

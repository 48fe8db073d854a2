/*
 * Stand-in for the Umeng share SDK (com.umeng.socialize, not served by the registries): only the
 * members this app calls. It shares nothing: a share is reported to the caller through its
 * UMShareListener (onError for share(), onCancel for the share board of open()).
 */
package com.umeng.socialize;

/**
 * Platform keys; recorded only.
 */
public class PlatformConfig {
    private static String weixinId;
    private static String weixinSecret;
    private static String qqZoneId;
    private static String qqZoneKey;

    public static void setWeixin(String id, String secret) {
        weixinId = id;
        weixinSecret = secret;
    }

    public static void setQQZone(String id, String key) {
        qqZoneId = id;
        qqZoneKey = key;
    }
}

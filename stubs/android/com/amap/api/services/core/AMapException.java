/*
 * Stand-in for the AMap search SDK class com.amap.api.services.core.AMapException (not the real
 * SDK): here it only names the result codes the search stand-ins hand to their listeners
 * (1000 = success).
 */
package com.amap.api.services.core;

public class AMapException extends Exception {
    private static final long serialVersionUID = 1L;

    public static final int CODE_AMAP_SUCCESS = 1000;
    public static final int CODE_AMAP_CLIENT_UNKNOWN_ERROR = 1900;
    public static final int CODE_AMAP_CLIENT_INVALID_PARAMETER = 1901;

    public AMapException(String message) {
        super(message);
    }
}

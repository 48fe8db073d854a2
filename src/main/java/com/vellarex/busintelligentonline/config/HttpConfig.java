/*
 * Holds a single constant, the base address of the upload service.
 */
package com.vellarex.busintelligentonline.config;

/**
 * 旧版接口（bi）的地址
 */
public final class HttpConfig {

    private HttpConfig() {
    }

    /**
     * 上传服务（头像等）的基础地址，以 "/" 结尾
     */
    public static final String UPLOAD_URL = "http://api-one.example:8789/bi/";
}

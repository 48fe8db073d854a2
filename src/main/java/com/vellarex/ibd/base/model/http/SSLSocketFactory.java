/*
 * Builds a TLS socket factory for one-way HTTPS that checks servers against the platform's default
 * trusted certificates.
 */
package com.vellarex.ibd.base.model.http;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.net.ssl.SSLContext;

/**
 * <b>Description:</b> 实现HTTPS的单向认证，使用系统默认的证书校验<br/>
 */
public class SSLSocketFactory {


    /**
     * The null key managers mean no client certificate is offered.
     */
    private javax.net.ssl.SSLSocketFactory createDefaultSocketFactory() throws NoSuchAlgorithmException, KeyManagementException {
        SSLContext sslContext = SSLContext.getInstance("TLS");
        // 传入 null 时使用系统默认的 TrustManager
        sslContext.init(null, null, new SecureRandom());
        return sslContext.getSocketFactory();
    }
}

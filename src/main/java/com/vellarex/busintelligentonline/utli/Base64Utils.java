/*
 * Converts strings to and from URL-safe Base64 text, returning null for null or empty input in
 * both directions.
 */
package com.vellarex.busintelligentonline.utli;

import android.text.TextUtils;
import android.util.Base64;

import java.io.UnsupportedEncodingException;

public class Base64Utils {

    /**
     * 将参数转换成Base64
     * @param params
     */
    public static String getBase64(String params) {
        if (android.text.TextUtils.isEmpty(params)) {
            return null;
        }
        String base64 = Base64.encodeToString(params.getBytes(), Base64.URL_SAFE);
        // Android's encoder with only URL_SAFE wraps long output and ends it with a newline, so
        // removing them gives one line; padding stays, so "ab" becomes "YWI=".
        base64 = base64.replace("\n", "");
        return base64;
    }


      /**
     * base64解析成string
     * @param text
     * @return
     */
    public static String decode(String text) {
        String value;
        if (TextUtils.isEmpty(text)) {
            value = null;
        } else {
            // Base64.decode throws IllegalArgumentException on malformed input, and that exception
            // is not caught here.
            byte[] decodeValue = Base64.decode(text.getBytes(), Base64.URL_SAFE);

            try {
                value = new String(decodeValue, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                value = null;
            }
        }
        return value;
    }

}

/*
 * Produces random UUID strings through java.util.UUID.randomUUID.
 */
package com.vellarex.baseapp.utlis;

import java.util.UUID;

public final class UUIDUtils {

    private UUIDUtils() {
    }

    /**
     * 随机生成一个 UUID（带连字符的 36 位字符串）
     */
    public static String getUUID() {
        return UUID.randomUUID().toString();
    }
}

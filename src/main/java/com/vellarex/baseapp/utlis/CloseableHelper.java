/*
 * Closes a Closeable without failing on null and without passing on any IOException that close()
 * throws.
 */
package com.vellarex.baseapp.utlis;

import java.io.Closeable;
import java.io.IOException;

public final class CloseableHelper {

    private CloseableHelper() {
    }

    /**
     * 安静地关闭，null 与关闭时的异常都被忽略
     */
    public static void close(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            // Only IOException is swallowed here; a RuntimeException from close() still reaches
            // the caller.
            closeable.close();
        } catch (IOException ignored) {
        }
    }
}

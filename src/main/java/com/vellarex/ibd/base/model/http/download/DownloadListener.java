/*
 * Callbacks a download reports through: progress, the finished file, or a failure message.
 */
package com.vellarex.ibd.base.model.http.download;

import java.io.File;

/**
 * 回调接口
 */
public interface DownloadListener {
    void onProgress(int progress);

    void onFinish(File apkFile);

    void onFailed(String msg);
}

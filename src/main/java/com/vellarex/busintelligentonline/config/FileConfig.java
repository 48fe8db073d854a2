/*
 * Resolves the app's private file root under MyApp's context and creates the directory on first
 * use.
 */
package com.vellarex.busintelligentonline.config;

import android.content.Context;

import com.vellarex.datong.intelligence.travel.base.MyApp;

import java.io.File;

/**
 * 应用文件的存放位置
 */
public final class FileConfig {

    private static final String ROOT_NAME = "Vellarex";

    private FileConfig() {
    }

    /**
     * 应用文件根目录的绝对路径（应用的外部文件目录下的 Vellarex，没有外部存储时用内部文件目录），
     * 目录不存在时会先创建。新版本的安装包下载到这里。
     */
    public static String getRootPath() {
        Context context = MyApp.getContext();
        File base = context.getExternalFilesDir(null);
        // getExternalFilesDir returns null when shared storage is unavailable, so the internal
        // files directory is used instead.
        if (base == null) {
            base = context.getFilesDir();
        }
        File root = new File(base, ROOT_NAME);
        if (!root.exists()) {
            // The result of mkdirs() is not checked; the absolute path is returned either way.
            root.mkdirs();
        }
        return root.getAbsolutePath();
    }
}

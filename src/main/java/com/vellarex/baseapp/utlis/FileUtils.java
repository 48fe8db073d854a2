/*
 * File helpers for external storage and app assets. They resolve the external storage root, create
 * a directory under it, take the extension from a name, read an asset into a String and copy a
 * stream into a file. The read and write helpers log failures through LogUtil rather than
 * throwing, and they close their streams in finally blocks: getAssets through closeQuietly,
 * writeFileToDisk through CloseableHelper.close.
 */
package com.vellarex.baseapp.utlis;

import android.content.Context;
import android.os.Environment;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public final class FileUtils {
    /**
     * Resolved once when the class loads; every later call returns this same string.
     */
    private final static String SDPATH = Environment.getExternalStorageDirectory().getAbsolutePath();

    /**
     * 获取SD卡的根目录
     *
     * @return
     */
    public static String getSDPATH() {
        return SDPATH;
    }

    /**
     * * 在SD卡上创建一个文件夹 ** @throws IOException
     */
    public File createDir(String dirName) throws IOException {
        File dir = new File(SDPATH + File.separator + dirName);
        // mkdir creates only the last path component and its result is ignored. If a parent of
        // dirName is missing, the returned File does not exist; an existing directory is returned
        // unchanged.
        dir.mkdir();
        return dir;
    }

    public static String getExtension(String fileName) {
        String extension = "";
        int lastIndex = fileName.lastIndexOf('.');
        // A position greater than 0 skips names with no dot or with a leading dot only, e.g.
        // "a.tar.gz" gives "gz", ".bashrc" gives "" and "file." gives "".
        if (lastIndex > 0) {
            extension = fileName.substring(lastIndex + 1, fileName.length());
        }
        return extension;
    }

    public static String getAssets(Context context, String filePath) {
        StringBuilder stringBuilder = new StringBuilder();
        InputStreamReader inputReader = null;
        try {
            inputReader = new InputStreamReader(context.getAssets().open(filePath));
            char[] buf = new char[1024];
            int len;
            // Reads in chunks of 1024 characters using InputStreamReader's default charset. On any
            // exception, the text read so far is returned, which is empty if the open itself
            // failed.
            while ((len = inputReader.read(buf, 0, 1024)) != -1) {
                stringBuilder.append(buf, 0, len);
            }
        } catch (Exception e) {
            LogUtil.e("Read Assets Error!");
        } finally {
            closeQuietly(inputReader);
        }
        return stringBuilder.toString();
    }

    /**
     * Closes a {@link Closeable}, ignoring any {@code IOException}.
     *
     * @param closeable the {@code Closeable} object to be closed, or null, in
     *                  which case this method does nothing
     */
    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException ioe) {
            // ignore
        }
    }

    /**
     * Creates any missing directories, copies the whole stream in blocks of 8192 bytes and returns
     * the file's absolute path, or null on any exception. It also closes the caller's inputStream.
     */
    public static String writeFileToDisk(InputStream inputStream, String dir, String fileName) {
        byte[] buf = new byte[8192];
        int len;
        FileOutputStream fos = null;
        try {
            File rootDir = new File(dir);
            if (!rootDir.exists()) {
                rootDir.mkdirs();
            }
            File file = new File(rootDir, fileName);
            fos = new FileOutputStream(file);
            while ((len = inputStream.read(buf)) != -1) {
                fos.write(buf, 0, len);
            }
            fos.flush();
            return file.getAbsolutePath();
        } catch (Exception e) {
            LogUtil.e(e.getMessage());
        } finally {
            CloseableHelper.close(fos);
            CloseableHelper.close(inputStream);
        }
        return null;
    }

}

/*
 * Builds paths under the external storage root with a fixed "vellarexDriver" folder, and reads and
 * writes text and asset files there. The read helpers and write pass their streams to closeStream
 * in finally blocks. write calls createFile first so that missing parent folders are made. Most
 * helpers catch and print exceptions instead of throwing, but createTmpDir and copyFromAssets let
 * failures reach the caller.
 */
package com.vellarex.busintelligentonline.utli

import android.content.Context
import android.content.res.AssetManager
import android.os.Environment

import java.io.BufferedWriter
import java.io.Closeable
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.FileWriter
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader

/**
 * 获取存储卡的目录
 */
fun getRootPath(): String {
    return Environment.getExternalStorageDirectory().absolutePath
}

/**
 * 获取App指定缓存文件夹下的文件路径
 */
fun getFilePath(fileName: String, catalog: String = "cache"): String {
    // With the default catalog, getFilePath("a.txt") gives root/vellarexDriver/cache/a.txt.
    return getRootPath() + File.separator +
            "vellarexDriver" + File.separator + catalog + File.separator + fileName
}

/**
 * 获取App文件夹路径
 */
fun getAppFilePath(): String {
    // The folder name is nested twice, and the path ends with a separator so a file name can be
    // appended directly.
    return getRootPath() + File.separator +
            "vellarexDriver" + File.separator + "vellarexDriver" + File.separator
}

/**
 * Accepts null, and only prints close errors, so a failing close in a finally block cannot replace
 * the caller's result.
 */
fun closeStream(closeable: Closeable?) {
    try {
        closeable?.close()
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

fun getAssetsContent(context: Context, fileName: String): String {
    var reader: InputStreamReader? = null
    try {
        // Without a charset argument, InputStreamReader decodes with the platform default charset.
        reader = InputStreamReader(context.assets.open(fileName))
        return reader.readText()
    } catch (e: Exception) {
        e.printStackTrace()
    } finally {
        closeStream(reader)
    }
    // Any failure yields an empty string, which looks the same as an empty file.
    return ""
}

fun getFileContent(filePath: String): String {
    var reader: InputStreamReader? = null
    try {
        reader = InputStreamReader(FileInputStream(filePath))
        return reader.readText()
    } catch (e: Exception) {
        e.printStackTrace()
    } finally {
        closeStream(reader)
    }
    return ""
}

fun write(filePath: String, content: String, append: Boolean = false) {
    var fileWriter: FileWriter? = null
    var writer: BufferedWriter? = null
    try {
        // Makes the file and its parent folders first, so FileWriter does not fail on a missing
        // folder.
        createFile(filePath)
        fileWriter = FileWriter(filePath, append)
        writer = BufferedWriter(fileWriter)
        writer.append(content)
        // A line break follows every call, so appending writes each content on its own line.
        writer.newLine()
    } catch (e: Exception) {
        e.printStackTrace()
    } finally {
        // The buffered writer is closed first so its buffered text is flushed into fileWriter
        // before that is closed too.
        closeStream(writer)
        closeStream(fileWriter)
    }
}

fun createDirFile(fileDirPath: String) {
    try {
        val file = File(fileDirPath)
        if (!file.exists()) {
            file.mkdirs()
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

fun createFile(filePath: String) {
    try {
        val file = File(filePath)
        if (!file.exists()) {
            // A bare name has no parent, and File(null) then throws; this is caught and printed
            // below.
            val dir = File(file.parent)
            if (!dir.exists()) {
                dir.mkdirs()
            }
            file.createNewFile()
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

/**
 * 创建临时文件夹
 */
fun createTmpDir(context: Context): String {
    var sdDir: String = Environment.getExternalStorageDirectory().toString() + "/" + "vellarexDriver"
    if (!makeDir(sdDir)) {
        // Falls back to the app-specific external folder; !! throws if that folder is unavailable.
        sdDir = (context.getExternalFilesDir("vellarexDriver")?.absolutePath as String?)!!
        if (!makeDir(sdDir)) {
            throw RuntimeException("create model resources dir failed :$sdDir")
        }
    }
    return sdDir
}

fun makeDir(dirPath: String): Boolean {
    val file = File(dirPath)
    // Returns true for any existing path, even if it is a regular file.
    return if (file.exists()) {
        true
    } else file.mkdirs()
}

/**
 * 从assets目录中复制文件
 *
 * @param assets  AssetManager
 * @param source  assets中的文件名
 * @param dest    目标文件路径
 * @param isCover 目标文件已存在时是否覆盖
 */
@Throws(IOException::class)
fun copyFromAssets(assets: AssetManager, source: String, dest: String, isCover: Boolean) {
    val file = File(dest)
    // This is the same as isCover || !file.exists(), so an existing file is skipped only when
    // isCover is false.
    if (isCover || !isCover && !file.exists()) {
        var `is`: InputStream? = null
        var os: FileOutputStream? = null
        try {
            `is` = assets.open(source)
            os = FileOutputStream(dest)
            val buffer = ByteArray(1024)
            var size = 0
            // read returns -1 at the end of the stream, which ends the loop; only the bytes
            // actually read are written.
            size = `is`.read(buffer, 0, 1024)
            while (size >= 0) {
                os.write(buffer, 0, size)
                size = `is`.read(buffer, 0, 1024)
            }
        } finally {
            // The nested finally closes the input stream even when closing the output stream
            // throws.
            try {
                os?.close()
            } finally {
                `is`?.close()
            }
        }
    }
}

/**
 * 是否能读取文件
 */
fun fileCanRead(filename: String): Boolean {
    val file = File(filename)
    // A missing file gives false.
    return file.canRead()
}

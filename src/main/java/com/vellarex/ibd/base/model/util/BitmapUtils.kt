package com.vellarex.ibd.base.model.util

import android.graphics.Bitmap
import com.vellarex.ibd.base.model.app.BaseModelApplication
import java.io.File
import java.io.FileOutputStream

/**
 * The picture scaled down (keeping its shape) to at most 1280 px on its longer side, for upload;
 * a smaller one is returned as it is, null as null.
 */
fun compressScale(bitmap: Bitmap?): Bitmap? {
    if (bitmap == null) return null
    val maxSide = 1280f
    val longer = Math.max(bitmap.width, bitmap.height)
    if (longer <= maxSide) return bitmap
    val scale = maxSide / longer
    val width = Math.max(1, Math.round(bitmap.width * scale))
    val height = Math.max(1, Math.round(bitmap.height * scale))
    return Bitmap.createScaledBitmap(bitmap, width, height, true)
}

/**
 * Saves the picture as JPEG under fileName in the app's cache folder "image"; returns the file's
 * path, or null when it can't be written.
 */
fun saveBitmap(bitmap: Bitmap, fileName: String): String? {
    val context = BaseModelApplication.getContext()
    val dir = File(context.externalCacheDir ?: context.cacheDir, "image")
    if (!dir.exists() && !dir.mkdirs()) return null
    val file = File(dir, fileName)
    return try {
        FileOutputStream(file).use { out ->
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out)
            out.flush()
        }
        file.absolutePath
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}

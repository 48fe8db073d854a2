/*
 * Shrinks a bitmap whose full-quality JPEG encoding is larger than 2048 KB. imageZoom measures the
 * encoded size and, if it is too large, passes scaled target sizes to zoomImage, which resamples
 * the pixels through a Matrix.
 */
package com.vellarex.busintelligentonline.utli

import android.graphics.Bitmap
import android.graphics.Matrix

import java.io.ByteArrayOutputStream

/**
 * 图片压缩处理
 */
class BitMapUtils {
    companion object {
        /**
         * 缩放大小低于2M
         */
        fun imageZoom(bitMap: Bitmap): Bitmap {
            //图片允许最大空间   单位：KB
            val maxSize = 2048.0
            //将bitmap放至数组中，意在bitmap的大小（与实际读取的原文件要大）
            val baos = ByteArrayOutputStream()
            // Encoding at quality 100 is only used to measure size; the JPEG bytes are discarded,
            // and the returned bitmap is never re-encoded.
            bitMap.compress(Bitmap.CompressFormat.JPEG, 100, baos)
            val image = baos.toByteArray()
            //将字节换成KB
            val mid = image.size / 1024
            //判断bitmap占用空间是否大于允许最大空间  如果大于则压缩 小于则不压缩
            if (mid > maxSize) {
                //获取bitmap大小 是允许最大大小的多少倍
                val i = mid / maxSize
                //开始压缩 此处用到平方根 将宽带和高度压缩掉对应的平方根倍
                return zoomImage(bitMap, bitMap.width / Math.sqrt(i), bitMap.height / Math.sqrt(i))
            }
            // Reached when the floored KB count is at most 2048, so the same instance comes back
            // unchanged.
            return bitMap
        }

        /**
         * Both axes are divided by the same square root, so scaleWidth equals scaleHeight and
         * aspect ratio is kept; 8192 KB gives i = 4, halving each side and quartering the area.
         */
        private fun zoomImage(bgimage: Bitmap, newWidth: Double,
                      newHeight: Double): Bitmap {
            // 获取这个图片的宽和高
            val width = bgimage.width.toFloat()
            val height = bgimage.height.toFloat()
            // 创建操作图片用的matrix对象
            val matrix = Matrix()
            // 计算宽高缩放率
            val scaleWidth = newWidth.toFloat() / width
            val scaleHeight = newHeight.toFloat() / height
            // 缩放图片动作
            matrix.postScale(scaleWidth, scaleHeight)
            // The source rectangle covers the whole bitmap, so the matrix alone sets the output
            // size; filtering smooths the resampling.
            return Bitmap.createBitmap(bgimage, 0, 0, width.toInt(), height.toInt(), matrix, true)
        }
    }
}

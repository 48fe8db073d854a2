/*
 * Recolors icon bitmaps: every pixel except fully zero ones takes a new RGB while keeping its own
 * alpha, so the shape and soft edges survive. The Drawable methods decode a resource or take a
 * bitmap, recolor it through transfer, and wrap the result with bounds set to its intrinsic size.
 */
package com.vellarex.ibd.base.model.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.ColorRes;

/**
 * <b>Description:</b> 替换 Bitmap 颜色<br/>
 */
public class BitmapReplaceColorUtils {

    /**
     * 图片变色
     *
     * @param bitmap 目标位图
     * @param red    新的R【0-255】
     * @param green  新的G【0-255】
     * @param blue   新的B【0-255】
     */
    public static Bitmap transfer(Bitmap bitmap, int red, int green, int blue) {
        if (null == bitmap) {
            return null;
        }
        int bitmapHeight = bitmap.getHeight();
        int bitmapWidth = bitmap.getWidth();
        // Row-major buffer: pixel (x, y) lands at index y * width + x, the layout createBitmap
        // below expects.
        int mapArrayLength = bitmapWidth * bitmapHeight;
        int[] pix = new int[mapArrayLength];
        int alpha;
        int color;
        int count = 0;
        // 保留原始图片的透明度信息
        for (int i = 0; i < bitmapHeight; i++) {
            for (int j = 0; j < bitmapWidth; j++) {
                // getPixel takes x then y, hence j before i.
                color = bitmap.getPixel(j, i);
                // 完全透明的像素不变色
                if (0 != color) {
                    alpha = Color.alpha(color);
                    // Example: 0x80FF0000 with target (0, 0, 255) becomes 0x800000FF; a pixel with
                    // zero alpha but nonzero RGB is also recolored yet stays invisible.
                    color = Color.argb(alpha, red, green, blue);
                }
                pix[count] = color;
                count++;
            }
        }
        // Builds a new bitmap; the input bitmap is only read.
        return Bitmap.createBitmap(pix, bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
    }

    /**
     * 生成指定颜色 icon 位图
     *
     * @param context     context
     * @param resId       资源ID
     * @param targetColor 目标颜色
     */
    public static Drawable replaceBitmapColor(Context context, int resId, int targetColor) {
        return replaceBitmapColor(context, BitmapFactory.decodeResource(context.getResources(), resId), targetColor);
    }

    public static Drawable replaceBitmapColorIds(Context context, int resId, @ColorRes int targetId) {
        return replaceBitmapColor(context, BitmapFactory.decodeResource(context.getResources(), resId), context.getResources().getColor(targetId));
    }

    /**
     * 生成指定颜色 icon 位图
     *
     * @param context     context
     * @param bitmap      位图
     * @param targetColor 目标颜色
     */
    public static Drawable replaceBitmapColor(Context context, Bitmap bitmap, int targetColor) {
        // Only the RGB parts of targetColor are used; its alpha is dropped, as each pixel keeps
        // its own.
        bitmap = transfer(bitmap, Color.red(targetColor), Color.green(targetColor), Color.blue(targetColor));
        Drawable drawable = new BitmapDrawable(context.getResources(), bitmap);
        // Bounds are preset so the drawable can go straight to calls such as
        // TextView.setCompoundDrawables that do not set them.
        drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
        return drawable;
    }

}

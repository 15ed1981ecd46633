/*
 * Compresses bitmaps into byte arrays, either as lossless PNG or as JPEG shrunk toward a size
 * limit, and can recycle the source bitmap afterwards.
 */
package com.ralbeno.lover.utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * 微信分享缩略图
 */
public class Util {

    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        // Recycling comes after compression because a recycled bitmap can no longer be drawn from;
        // when needRecycle is true, callers must not use bmp afterwards.
        if (needRecycle) bmp.recycle();
        return out.toByteArray();
    }

    // 缩略图需小于 32k，用 JPEG 逐步降低质量
    public static byte[] getBitmapBytes(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        do {
            out.reset();
            bmp.compress(Bitmap.CompressFormat.JPEG, quality, out);
            quality -= 10;
        } while (out.size() > 32 * 1024 && quality > 10);
        if (needRecycle) bmp.recycle();
        return out.toByteArray();
    }
}

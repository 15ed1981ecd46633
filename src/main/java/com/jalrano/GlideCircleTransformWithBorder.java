/*
 * Crops images to a centred circle and strokes a coloured ring around it by delegating to
 * GlideCircleTransform.circle. The border width is given in dp and converted to pixels once, in
 * the constructor.
 */
package com.jalrano;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

/**
 * Glide 圆形裁剪 + 描边（borderWidth 单位 dp）
 */
public class GlideCircleTransformWithBorder extends BitmapTransformation {

    private final float borderWidth;
    private final int borderColor;

    public GlideCircleTransformWithBorder(Context context, int borderWidth, int borderColor) {
        // Stored in pixels. For example, 2 dp on a density 3 screen gives 6 + 0.5, which becomes 6
        // px.
        this.borderWidth = DensityUtil.dip2px(context, borderWidth);
        this.borderColor = borderColor;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
        return GlideCircleTransform.circle(pool, source, borderWidth, borderColor);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // Width and colour are part of the disk cache key, so images with different borders are
        // cached separately rather than reused.
        messageDigest.update((getClass().getName() + borderWidth + borderColor).getBytes());
    }
}

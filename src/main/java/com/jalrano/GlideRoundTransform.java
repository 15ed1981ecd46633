/*
 * Center-crops a Glide bitmap to the target aspect ratio, optionally blurs it with RenderScript,
 * and draws it as a rounded rectangle into a pooled bitmap. The constructor fixes the corner
 * radius and blur strength and obtains the bitmap pool and RenderScript context. setExceptCorner
 * picks corners to leave square, and transform reads that shared state on every call. Inside
 * transform the crop size is computed first, because the scaled radius, the output bitmap size and
 * the shader offset all depend on it.
 */
package com.jalrano;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

import java.security.MessageDigest;

public class GlideRoundTransform implements Transformation<Bitmap> {

    private BitmapPool mBitmapPool;
    private RenderScript rs;
    /**
     * Corner radius in target-view pixels; transform rescales it to the size of the cropped source
     * region.
     */
    private float radius;

    /**
     * When set, the matching corner is redrawn after the rounded rectangle as a square with sides
     * equal to the radius.
     */
    private boolean exceptLeftTop;
    private boolean exceptRightTop;
    private boolean exceptLeftBottom;
    private boolean exceptRightBottom;
    //0 for none,other value for blur radius GPU by ScriptIntrinsicBlur
    private int blurRadius = 0;

    /**
     * blurRadius 0 skips the blur. Any other value is passed to ScriptIntrinsicBlur.setRadius, so it
     * must fit that method's accepted range.
     */
    public GlideRoundTransform(Context context, float radius, int blurRadius) {
        mBitmapPool = Glide.get(context).getBitmapPool();
        rs = RenderScript.create(context);
        this.radius = radius;
        this.blurRadius = blurRadius;
    }

    /**
     * The flags take effect on the next transform call; with all four false, every corner stays
     * rounded.
     */
    public void setExceptCorner(boolean lt, boolean rt, boolean lb, boolean rb) {
        this.exceptLeftTop = lt;
        this.exceptRightTop = rt;
        this.exceptLeftBottom = lb;
        this.exceptRightBottom = rb;
    }

    @Override
    public Resource<Bitmap> transform(Context context, Resource<Bitmap> resource, int outWidth, int outHeight) {
        Bitmap source = resource.get();
        // Blurring writes back into source, so a mutable ARGB_8888 copy keeps the bitmap held by
        // resource unchanged.
        if (blurRadius != 0) source = resource.get().copy(Bitmap.Config.ARGB_8888, true);
        //将图片处理成imageView的scaleType为　ScaleType.CENTER_CROP，如果直接将长方形图片处理成圆形，图片会被拉伸
        int sourceWidth = 0, sourceHeight = 0;
        // Take the largest source region with the target aspect ratio. For example, a 400x300
        // source and a 200x100 target give a 400x200 region.
        if (outWidth > outHeight) {
            sourceWidth = source.getWidth();
            sourceHeight = (int) (source.getWidth() * ((float) outHeight / (float) outWidth));
            if (sourceHeight > source.getHeight()) {
                sourceHeight = source.getHeight();
                sourceWidth = (int) (source.getHeight() * ((float) outWidth / (float) outHeight));
            }
        } else if (outWidth < outHeight) {
            // For a portrait target the full source height is tried first, and the width shrinks
            // if it would overflow: a 400x300 source and a 100x200 target give a 150x300 region.
            sourceWidth = (int) (source.getHeight() * ((float) outWidth / (float) outHeight));
            sourceHeight = source.getHeight();
            if (sourceWidth > source.getWidth()) {
                sourceWidth = source.getWidth();
                sourceHeight = (int) (source.getWidth() * ((float) outHeight / (float) outWidth));
            }
        } else {
            // A square target takes the shorter source side, giving a 300x300 region from a
            // 400x300 source.
            sourceWidth = Math.min(source.getWidth(), source.getHeight());
            sourceHeight = sourceWidth;
        }
        // The canvas has the size of the source region while the radius is given in target pixels,
        // so it is scaled by their height ratio: radius 10 with a 200-high region and a 100-high
        // target becomes 20.
        float radius = this.radius * ((float) sourceHeight / (float) outHeight);

        //从图片缓存池中取出缓存图片，Canvas设置bitmap像素数据与bitmap绑定
        Bitmap bitmap = mBitmapPool.get(sourceWidth, sourceHeight, Bitmap.Config.ARGB_8888);
        // Falls back to a fresh bitmap when the pool returns none of this size.
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(sourceWidth, sourceHeight, Bitmap.Config.ARGB_8888);
        }
        // The blur result is copied back into the mutable copy of the source, so the shader below
        // samples the blurred pixels.
        if (blurRadius != 0) {
            Allocation input = Allocation.createFromBitmap(rs, source, Allocation.MipmapControl.MIPMAP_FULL, Allocation.USAGE_SHARED);
            Allocation output = Allocation.createTyped(rs, input.getType());

            // U8_4 matches the four bytes per pixel of the ARGB_8888 copy.
            ScriptIntrinsicBlur intrinBlur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
            intrinBlur.setInput(input);
            intrinBlur.setRadius(blurRadius);
            intrinBlur.forEach(output);

            output.copyTo(source);
        }

        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        BitmapShader bitmapShader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // Centers the crop by shifting the shader so the region starts at the canvas origin; the
        // 400x200 region of a 400x300 source gives offsetY 50.
        int offsetX = (source.getWidth() - sourceWidth) / 2;
        int offsetY = (source.getHeight() - sourceHeight) / 2;
        if (offsetX != 0 || offsetY != 0) {
            Matrix matrix = new Matrix();
            matrix.setTranslate(-offsetX, -offsetY);
            bitmapShader.setLocalMatrix(matrix);
        }
        paint.setShader(bitmapShader);
        paint.setAntiAlias(true);

        RectF rectF = new RectF(0f, 0f, canvas.getWidth(), canvas.getHeight());
        canvas.drawRoundRect(rectF, radius, radius, paint);

        // Each square uses the same shader paint, so it fills the curved cutout with image pixels
        // and that corner appears unrounded.
        if (exceptLeftTop)
            canvas.drawRect(0, 0, radius, radius, paint);
        if (exceptRightTop)
            canvas.drawRect(canvas.getWidth() - radius, 0, canvas.getWidth(), radius, paint);
        if (exceptLeftBottom)
            canvas.drawRect(0, canvas.getHeight() - radius, radius, canvas.getHeight(), paint);
        if (exceptRightBottom)
            canvas.drawRect(canvas.getWidth() - radius, canvas.getHeight() - radius, canvas.getWidth(), canvas.getHeight(), paint);

        // Passing the pool lets Glide return the bitmap to it when the resource is recycled.
        return BitmapResource.obtain(bitmap, mBitmapPool);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {

    }
}

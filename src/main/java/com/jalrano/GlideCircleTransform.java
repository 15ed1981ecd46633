/*
 * Crops a bitmap to a centred circle for Glide. The static circle() does all the drawing and is
 * shared with the bordered variant, which passes a nonzero stroke width. The result is a square
 * whose side is the source's shorter edge, taken from Glide's bitmap pool. The requested output
 * width and height are not used.
 */
package com.jalrano;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

/**
 * Glide 圆形裁剪
 */
public class GlideCircleTransform extends BitmapTransformation {

    /**
     * The Context argument is neither stored nor used.
     */
    public GlideCircleTransform(Context context) {
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
        // A zero border width gives a plain circle that fills the whole square, and no stroke is
        // drawn.
        return circle(pool, source, 0, 0);
    }

    // 居中取正方形画圆，borderWidth > 0 时外圈描边
    static Bitmap circle(BitmapPool pool, Bitmap source, float borderWidth, int borderColor) {
        // The output square's side is the shorter edge, so a 300x200 source gives a 200x200
        // result.
        int size = Math.min(source.getWidth(), source.getHeight());
        Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Matrix m = new Matrix();
        // Translating the shader by half the surplus on each axis centres the crop. For a 300x200
        // source the image shifts 50 px left, so source columns 50 to 249 fill the square.
        m.setTranslate(-(source.getWidth() - size) / 2f, -(source.getHeight() - size) / 2f);
        shader.setLocalMatrix(m);
        paint.setShader(shader);
        float r = size / 2f;
        // The radius is reduced by half the stroke width because a stroke is centred on the
        // circle's edge. This keeps the border inside the bitmap, and the same radius is used for
        // the fill so the two line up.
        canvas.drawCircle(r, r, r - borderWidth / 2, paint);
        if (borderWidth > 0) {
            Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
            border.setStyle(Paint.Style.STROKE);
            border.setStrokeWidth(borderWidth);
            border.setColor(borderColor);
            canvas.drawCircle(r, r, r - borderWidth / 2, border);
        }
        return result;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // The disk cache key is only the class name, so every instance of this transformation maps
        // to the same cached result.
        messageDigest.update(getClass().getName().getBytes());
    }
}

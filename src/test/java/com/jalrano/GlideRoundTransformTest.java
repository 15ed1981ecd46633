/*
 * Robolectric tests with native graphics that run GlideRoundTransform on synthetic pictures and
 * read pixels back. banded draws a picture whose colour changes only with y, so a pixel's colour
 * shows which source rows survived the crop. transform wraps the picture in a BitmapResource from
 * the app's bitmap pool and returns the result. The assertions check the output size, the colour
 * near the top and bottom, and transparency at rounded corners.
 */
package com.jalrano;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The round transform centre-crops to the target's shape and rounds the corners that are not excepted. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GlideRoundTransformTest {
    private final Context app = RuntimeEnvironment.getApplication();

    /** A w x h picture: a 50 px green band at the top and bottom, red in between. */
    private static Bitmap banded(int w, int h) {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        c.drawColor(Color.GREEN);
        Paint p = new Paint();
        p.setColor(Color.RED);
        c.drawRect(0, 50, w, h - 50, p);
        return b;
    }

    private Bitmap transform(GlideRoundTransform t, Bitmap src, int w, int h) {
        Resource<Bitmap> in = BitmapResource.obtain(src, Glide.get(app).getBitmapPool());
        return t.transform(app, in, w, h).get();
    }

    @Test
    public void wideTargetCropsTheBandsAndRoundsAllButExceptedCorner() {
        // The 200x100 target has a 2:1 shape, so the 400x300 source keeps its full width and loses
        // rows: the output is 400x200, cut from rows 50 to 249. Those rows are exactly the red
        // band, which is why rows 2 and 197 are red.
        Bitmap out = transform(new GlideRoundTransform(app, 20, 0), banded(400, 300), 200, 100);
        assertEquals(400, out.getWidth());
        assertEquals(200, out.getHeight());
        assertEquals(Color.RED, out.getPixel(200, 2));
        assertEquals(Color.RED, out.getPixel(200, 197));
        // Both tested corners are rounded, so their pixels are fully transparent.
        assertEquals(0, Color.alpha(out.getPixel(0, 0)));
        assertEquals(0, Color.alpha(out.getPixel(399, 199)));

        GlideRoundTransform squareTopLeft = new GlideRoundTransform(app, 20, 0);
        // The first flag exempts the top-left corner, so pixel (0,0) stays red while the top-right
        // corner is still cut.
        squareTopLeft.setExceptCorner(true, false, false, false);
        Bitmap out2 = transform(squareTopLeft, banded(400, 300), 200, 100);
        assertEquals(Color.RED, out2.getPixel(0, 0));
        assertEquals(0, Color.alpha(out2.getPixel(399, 0)));
    }

    @Test
    public void squareTargetFromTallPictureCropsTheMiddleSquare() {
        // A 300x400 source cropped to a square keeps the middle 300 rows, 50 to 349, which is
        // exactly the red band, so red shows near both the top and the bottom.
        Bitmap out = transform(new GlideRoundTransform(app, 10, 0), banded(300, 400), 100, 100);
        assertEquals(300, out.getWidth());
        assertEquals(300, out.getHeight());
        assertEquals(Color.RED, out.getPixel(150, 2));
        assertEquals(Color.RED, out.getPixel(150, 297));
    }
}

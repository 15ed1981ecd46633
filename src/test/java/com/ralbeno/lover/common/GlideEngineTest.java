/*
 * Checks GlideEngine's preview load against real PNG files written to the cache directory. A tall
 * picture must land in the long-image view and a square one in the image view, with the show and
 * hide callbacks balancing out. Native graphics mode lets Glide decode actual bitmaps.
 */
package com.ralbeno.lover.common;

import static com.ralbeno.lover.AppTestBase.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.luck.picture.lib.listener.OnImageCompleteCallback;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/** The preview's engine call: a long picture goes to the long-image view, another to the image view, and the loading ends. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GlideEngineTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Net count of loading callbacks: each show adds one and each hide removes one, so 0 after a
     * load means the loading state was hidden.
     */
    private int loading;

    private String picture(int w, int h) throws Exception {
        File f = new File(app.getCacheDir(), w + "x" + h + ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            // The pixels are left as created, since only the size matters to the long-image
            // decision.
            Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f.getPath();
    }

    private void preview(String path, ImageView image, SubsamplingScaleImageView longImage) {
        // Fixed 100 x 100 layout params give Glide a target size without a layout pass.
        image.setLayoutParams(new ViewGroup.LayoutParams(100, 100));
        GlideEngine.createGlideEngine().loadImage(app, path, image, longImage, new OnImageCompleteCallback() {
            @Override
            public void onShowLoading() {
                loading++;
            }

            @Override
            public void onHideLoading() {
                loading--;
            }
        });
        // onShowLoading must already have run inside loadImage itself, before decoding finishes.
        assertEquals(1, loading);
        waitFor(() -> loading == 0);
    }

    @Test
    public void aLongPictureShowsInTheLongImageViewAndAnotherInTheImageView() throws Exception {
        ImageView image = new ImageView(app);
        SubsamplingScaleImageView longImage = new SubsamplingScaleImageView(app);
        preview(picture(60, 600), image, longImage);
        assertEquals(View.VISIBLE, longImage.getVisibility());
        assertEquals(View.GONE, image.getVisibility());
        // The ratio 100 / 60 applied to 600 gives the 1000.
        assertEquals(1000, longImage.getSHeight()); // 60 x 600 scaled to the 100 px wide view

        // Reusing the same two views also checks that a later square picture switches the
        // visibilities back.
        preview(picture(60, 60), image, longImage);
        assertEquals(View.GONE, longImage.getVisibility());
        assertEquals(View.VISIBLE, image.getVisibility());
        assertNotNull(((BitmapDrawable) image.getDrawable()).getBitmap());
    }
}

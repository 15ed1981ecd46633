/*
 * Static wrappers around the Universal Image Loader singleton: one builds display options, and two
 * overloads hand a URI, a target ImageView and options, optionally with a loading listener, to the
 * loader.
 */
package com.ralbeno.lover.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class ImageLoaderUtil {

    /**
     * The context is not used; the library singleton must be initialised with a configuration
     * before images are displayed.
     */
    public static ImageLoader getImageLoader(Context context) {
        return ImageLoader.getInstance();
    }

    public static DisplayImageOptions getPhotoImageOption() {
        // Caches in memory and on disk, decodes at two bytes per pixel with RGB_565, and passes 1
        // as the downloader's extra object.
        DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
                .extraForDownloader(1).bitmapConfig(Bitmap.Config.RGB_565).build();
        return options;
    }

    public static void displayImage(Context context, ImageView imageView,
                                    String uri, DisplayImageOptions options) {
        getImageLoader(context).displayImage(uri, imageView, options);
    }

    public static void displayImage(Context context, ImageView imageView,
                                    String uri, DisplayImageOptions options,
                                    ImageLoadingListener loadingListener) {
        getImageLoader(context).displayImage(uri, imageView, options, loadingListener);
    }
}

/*
 * Loads an image URL into an ImageView through Glide as a circle, with or without a colored
 * border. loadCircleImageView only checks the context and picks a path. It does nothing for a null
 * context or, on API 17 and above, a destroyed Activity; otherwise it calls loadCircleBorder or
 * loadCircle. Both paths cache with DiskCacheStrategy.ALL.
 */
package com.jalrano;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class GlideUtil {

    public static void loadCircleImageView(Context context, String url, final ImageView imageView, boolean hasBorder, int borderColor) {
        if (context != null) {
            if (context instanceof Activity) {
                // Activity.isDestroyed exists only from API 17, so older devices load without that
                // check.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    if (!((Activity) context).isDestroyed()) {
                        if (hasBorder) {
                            loadCircleBorder(context, url, imageView, borderColor);
                        } else {
                            loadCircle(context, url, imageView);
                        }
                    }
                } else {
                    if (hasBorder) {
                        loadCircleBorder(context, url, imageView, borderColor);
                    } else {
                        loadCircle(context, url, imageView);
                    }
                }
            } else {
                // Contexts that are not an Activity, such as the application context, go straight
                // to loading.
                if (hasBorder) {
                    loadCircleBorder(context, url, imageView, borderColor);
                } else {
                    loadCircle(context, url, imageView);
                }
            }
        }
    }

    private static void loadCircle(Context context, String url, final ImageView view) {
        Glide.with(context).load(url)
                .transform(new GlideCircleTransform(context)).circleCrop().diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(view);
    }

    private static void loadCircleBorder(Context context, String url, final ImageView view, final int color) {
        Glide.with(context).load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL).circleCrop()
                .transform(new GlideCircleTransformWithBorder(context, 0, color)).into(view);
    }
}

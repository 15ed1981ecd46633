/*
 * Implements PictureSelector's image engine on top of Glide, with one shared instance for all
 * callers. The plain, folder-cover and grid loads go straight into their ImageView. The preview
 * load first decodes a bitmap, so that it can choose between the normal view and the long-image
 * view. It is the only path that reports progress, through the callback it receives.
 */
package com.ralbeno.lover.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.listener.OnImageCompleteCallback;
import com.luck.picture.lib.tools.MediaUtils;
import com.luck.picture.lib.widget.longimage.ImageSource;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;

/**
 * PictureSelector 的 Glide 图片加载引擎
 */
public class GlideEngine implements ImageEngine {

    /**
     * Created eagerly and holds no state, so every createGlideEngine caller gets this same object.
     */
    private static final GlideEngine instance = new GlideEngine();

    public static GlideEngine createGlideEngine() {
        return instance;
    }

    @Override
    public void loadImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    @Override
    public void loadImage(Context context, String url, ImageView imageView, SubsamplingScaleImageView longImageView, OnImageCompleteCallback callback) {
        // 长图放进 longImageView，普通图放进 imageView；加载开始、结束都告诉 callback
        Glide.with(context).asBitmap().load(url).into(new ImageViewTarget<Bitmap>(imageView) {
            @Override
            public void onLoadStarted(Drawable placeholder) {
                // The super call keeps ImageViewTarget's own placeholder handling before the
                // callback shows the loading state.
                super.onLoadStarted(placeholder);
                callback.onShowLoading();
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                // A failed load still hides the loading state, so show and hide stay paired even
                // when no bitmap arrives.
                super.onLoadFailed(errorDrawable);
                callback.onHideLoading();
            }

            @Override
            protected void setResource(Bitmap resource) {
                if (resource == null) return; // ImageViewTarget 开始、失败时也会传 null
                callback.onHideLoading();
                // The choice rests only on the decoded width and height. The two setVisibility
                // calls below always leave exactly one of the two views visible.
                boolean longImage = MediaUtils.isLongImg(resource.getWidth(), resource.getHeight());
                imageView.setVisibility(longImage ? View.GONE : View.VISIBLE);
                longImageView.setVisibility(longImage ? View.VISIBLE : View.GONE);
                if (longImage) {
                    // The long-image view receives the bitmap Glide already decoded, wrapped as an
                    // ImageSource.
                    longImageView.setImage(ImageSource.cachedBitmap(resource));
                } else {
                    imageView.setImageBitmap(resource);
                }
            }
        });
    }

    @Override
    public void loadFolderImage(Context context, String url, ImageView imageView) {
        // Folder covers are decoded at 180 x 180 and centre-cropped, so a tall or wide photo fills
        // the square. Grid cells below use 200 x 200 instead.
        Glide.with(context).asBitmap().load(url).override(180, 180).centerCrop().into(imageView);
    }

    @Override
    public void loadGridImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).override(200, 200).centerCrop().into(imageView);
    }
}

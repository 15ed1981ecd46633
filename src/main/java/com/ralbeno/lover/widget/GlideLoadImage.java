/*
 * Adapts Glide to MultiImageView's image loader interface, loading each URL center-cropped into
 * the ImageView it is given.
 */
package com.ralbeno.lover.widget;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * MultiImageView 用 Glide 加载图片地址。
 */
public class GlideLoadImage implements MultiImageView.MultiImageLoader<String> {

    @Override
    public void load(Context context, String url, ImageView imageView) {
        Glide.with(imageView).load(url).centerCrop().into(imageView);
    }
}

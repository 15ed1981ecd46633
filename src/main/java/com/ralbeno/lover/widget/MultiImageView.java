/*
 * Lays out up to nine items in NineGridListLayout's grid and hands each cell to a pluggable
 * MultiImageLoader for loading. Setting either the data or the loader rebuilds every cell, so the
 * two may be set in either order. Without a loader, the cells are added empty.
 */
package com.ralbeno.lover.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.util.List;

/**
 * 消息里的多图：三列方格，每张图交给 MultiImageLoader 加载；数据和加载器谁后设置都会重新绑定。
 */
public class MultiImageView<T> extends NineGridListLayout {
    private List<T> images;
    private MultiImageLoader<T> loader;

    public MultiImageView(Context context) {
        super(context);
    }

    public MultiImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressWarnings("unchecked")
    public void setImagesData(List<T> images) {
        this.images = images;
        // Also stored as the parent's urlList, so that picture-click callbacks pass this list on.
        urlList = (List<String>) images;
        bind();
    }

    public void setMultiImageLoader(MultiImageLoader<T> loader) {
        this.loader = loader;
        bind();
    }

    private void bind() {
        removeAllViews();
        if (images == null) {
            return;
        }
        // Items past the ninth are skipped, the same cap the parent applies.
        for (int i = 0; i < images.size() && i < 9; i++) {
            ImageView image = addImage(i);
            if (loader != null) {
                loader.load(getContext(), images.get(i), image);
            }
        }
    }

    public interface MultiImageLoader<T> {
        void load(Context context, T data, ImageView imageView);
    }
}

/*
 * Arranges up to nine square image cells in three columns with a density-scaled gap, and reports a
 * tap with the row's item position and the tapped index. setUrlList rebuilds the children and
 * loads each relative path with Glide under a fixed host prefix. Subclasses may call addImage and
 * load the cells themselves. onMeasure derives one cell size from the width, and onLayout places
 * each child by its index.
 */
package com.ralbeno.lover.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ralbeno.lover.listener.OnItemPictureClickListener;

import java.util.List;

/**
 * 动态配图：最多九张，三列方格排开。图片地址是相对路径，加上文件服务器前缀加载；
 * 点图回调 (列表行 setItemPosition, 第几张, "image", 图片列表)。
 */
public class NineGridListLayout extends ViewGroup {
    private static final String FILE_HOST = "http://files.example/";
    private static final int COLUMNS = 3;
    private final int gap;
    protected List<String> urlList;
    private int itemPosition;
    private OnItemPictureClickListener listener;

    public NineGridListLayout(Context context) {
        this(context, null);
    }

    public NineGridListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A 4 dp gap; at density 3.0 this is 12 px.
        gap = (int) (4 * getResources().getDisplayMetrics().density);
    }

    public void setUrlList(List<String> urlList) {
        this.urlList = urlList;
        removeAllViews();
        if (urlList == null) {
            return;
        }
        for (int i = 0; i < urlList.size() && i < 9; i++) {
            ImageView image = addImage(i);
            Glide.with(image).load(FILE_HOST + urlList.get(i)).centerCrop().into(image);
        }
    }

    public void setItemPosition(int itemPosition) {
        this.itemPosition = itemPosition;
    }

    public void setListener(OnItemPictureClickListener listener) {
        this.listener = listener;
    }

    protected ImageView addImage(int index) {
        ImageView image = new ImageView(getContext());
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // index is captured per cell, so a tap reports that cell's grid position.
        image.setOnClickListener(v -> onImageClick(index));
        addView(image);
        return image;
    }

    protected void onImageClick(int index) {
        if (listener != null) {
            listener.onItemPictureClick(itemPosition, index, "image", urlList);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Example: width 1080, no padding and a 12 px gap give (1080 - 24) / 3 = 352 px per square
        // cell.
        int cell = (width - getPaddingLeft() - getPaddingRight() - gap * (COLUMNS - 1)) / COLUMNS;
        int count = getChildCount();
        // Ceiling division: 4 children need (4 + 2) / 3 = 2 rows.
        int rows = (count + COLUMNS - 1) / COLUMNS;
        int spec = MeasureSpec.makeMeasureSpec(Math.max(cell, 0), MeasureSpec.EXACTLY);
        for (int i = 0; i < count; i++) {
            getChildAt(i).measure(spec, spec);
        }
        // With 352 px cells and a 12 px gap, 2 rows measure 2 * 352 + 12 = 716 px. No children
        // measure 0.
        int height = rows == 0 ? 0 : rows * cell + (rows - 1) * gap;
        setMeasuredDimension(width, height + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Each child was measured square at the same size, so its measured width serves as
            // both width and height.
            int cell = child.getMeasuredWidth();
            int left = getPaddingLeft() + (i % COLUMNS) * (cell + gap);
            int top = getPaddingTop() + (i / COLUMNS) * (cell + gap);
            child.layout(left, top, left + cell, top + cell);
        }
    }
}

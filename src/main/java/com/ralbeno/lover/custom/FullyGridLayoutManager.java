/*
 * Subclasses GridLayoutManager with the same constructor and overrides only vertical scrolling,
 * leaving layout and horizontal scrolling unchanged.
 */
package com.ralbeno.lover.custom;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * 在滚动布局里把所有格子都排开：自身不滚动，高度随内容。
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    /**
     * With false, the RecyclerView does not scroll its own content vertically.
     */
    @Override
    public boolean canScrollVertically() {
        return false;
    }
}

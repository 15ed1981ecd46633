/*
 * ViewHolder that caches child views by id and carries an arbitrary tag, which the adapter uses
 * for the view type.
 */
package com.ralbeno.lover.viewModel;

import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

@SuppressWarnings ({"unused", "unchecked", "TypeParameterUnusedInFormals"})
public class MyBaseViewHolder extends RecyclerView.ViewHolder {
    private Object mTag = null;
    private View itemView;
    private SparseArray<View> mViews; // 存放 Item 中的 view

    public MyBaseViewHolder(View itemView) {
        super(itemView);
        this.itemView = itemView;
        mViews = new SparseArray<>();
    }

    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        // A cached null reads the same as a miss, so an id absent from the item is searched again
        // on each call.
        if (view == null) {
            view = itemView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    public void setTag(Object tag) {
        mTag = tag;
    }

    public Object getTag() {
        return mTag;
    }
}

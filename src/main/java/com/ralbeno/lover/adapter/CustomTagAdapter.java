/*
 * An abstract base over the flow-layout library's TagAdapter. It only logs selection and
 * deselection with the tag position, and its getView returns the parent FlowLayout it is given.
 */
package com.ralbeno.lover.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import java.util.List;

public abstract class CustomTagAdapter<S> extends TagAdapter {
    private TextView mTvTag;
    private Context mContext;

    public CustomTagAdapter(List data) {
        super(data);
    }

    /**
     * Called by the TagAdapter when the tag at this position becomes selected; here it only writes
     * a debug log.
     */
    @Override
    public void onSelected(int position, View view) {
        Log.d("zhy---", "onSelected " + position);
    }

    @Override
    public void unSelected(int position, View view) {
        Log.d("zhy---", "unSelected " + position);
    }

    @Override
    public View getView(FlowLayout parent, int position, Object str) {
        return parent;
    }


}

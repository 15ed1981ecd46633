// Stand-in for the LabelAdapter the app expects in the FlowLayout package (never part of that library): a TagAdapter for LabelFlowLayout.
package com.zhy.view.flowlayout;

import android.content.Context;

import java.util.List;

public abstract class LabelAdapter<T> extends TagAdapter<T> {
    public LabelAdapter(List<T> datas, Context context, int type) {
        super(datas, context, type);
    }
}

// Stand-in for hongyangAndroid FlowLayout TagAdapter (not served): data and tag views for a TagFlowLayout.
package com.zhy.view.flowlayout;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public abstract class TagAdapter<T> {
    private final List<T> mTagDatas;
    Runnable onDataChanged;

    public TagAdapter(List<T> datas) {
        mTagDatas = datas == null ? new ArrayList<>() : datas;
    }

    public TagAdapter(List<T> datas, Context context) {
        this(datas);
    }

    // 第三个参数（各处传 0/1）在这里不影响显示和选择
    public TagAdapter(List<T> datas, Context context, int type) {
        this(datas);
    }

    public int getCount() {
        return mTagDatas.size();
    }

    public T getItem(int position) {
        return mTagDatas.get(position);
    }

    /** 数据变了：布局重建所有标签，选中清空 */
    public void notifyDataChanged() {
        if (onDataChanged != null) {
            onDataChanged.run();
        }
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    public void onSelected(int position, View view) {
    }

    public void unSelected(int position, View view) {
    }
}

// Stand-in for hongyangAndroid FlowLayout TagFlowLayout (not served): tags from a TagAdapter; tapping selects up to setMaxSelectCount.
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.Set;
import java.util.TreeSet;

public class TagFlowLayout extends FlowLayout {
    private TagAdapter mTagAdapter;
    /**
     * Unlike the library, this stub does not read the max_select XML attribute, so only
     * setMaxSelectCount changes this limit. It also saves no selection in instance state, so
     * selected positions are lost when the view is recreated.
     */
    private int mSelectedMax = -1;
    private final Set<Integer> mSelected = new TreeSet<>();
    private OnSelectListener mOnSelectListener;
    private OnTagClickListener mOnTagClickListener;

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(TagAdapter adapter) {
        mTagAdapter = adapter;
        adapter.onDataChanged = () -> {
            mSelected.clear();
            changeAdapter();
        };
        changeAdapter();
    }

    @SuppressWarnings("unchecked")
    private void changeAdapter() {
        removeAllViews();
        for (int i = 0; i < mTagAdapter.getCount(); i++) {
            View tag = mTagAdapter.getView(this, i, mTagAdapter.getItem(i));
            TagView tagView = new TagView(getContext());
            ViewGroup.LayoutParams lp = tag.getLayoutParams();
            tagView.setLayoutParams(lp != null ? generateLayoutParams(lp) : generateDefaultLayoutParams());
            tag.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // 让标签的背景/文字选择器跟着 TagView 的选中状态走
            tag.setDuplicateParentStateEnabled(true);
            tagView.addView(tag);
            addView(tagView);
            final int position = i;
            tagView.setOnClickListener(v -> {
                doSelect(tagView, position);
                if (mOnTagClickListener != null) {
                    mOnTagClickListener.onTagClick(tagView, position, this);
                }
            });
        }
        mSelected.removeIf(p -> p >= mTagAdapter.getCount());
        for (int p : mSelected) {
            setChecked(p, true);
        }
    }

    private void setChecked(int position, boolean checked) {
        TagView tagView = (TagView) getChildAt(position);
        tagView.setChecked(checked);
        if (checked) {
            mTagAdapter.onSelected(position, tagView.getTagView());
        } else {
            mTagAdapter.unSelected(position, tagView.getTagView());
        }
    }

    private void doSelect(TagView child, int position) {
        if (child.isChecked()) {
            setChecked(position, false);
            mSelected.remove(position);
        } else if (mSelectedMax == 1 && mSelected.size() == 1) {
            // 单选：换成新点的这个
            int old = mSelected.iterator().next();
            setChecked(old, false);
            mSelected.clear();
            setChecked(position, true);
            mSelected.add(position);
        } else if (mSelectedMax > 0 && mSelected.size() >= mSelectedMax) {
            return;
        } else {
            setChecked(position, true);
            mSelected.add(position);
        }
        if (mOnSelectListener != null) {
            mOnSelectListener.onSelected(new TreeSet<>(mSelected));
        }
    }

    /**
     * The library clears the current selection when more positions are already selected than the
     * new count allows. This stub keeps that selection and only blocks further selections.
     */
    public void setMaxSelectCount(int count) {
        mSelectedMax = count;
    }

    public Set<Integer> getSelectedList() {
        return new TreeSet<>(mSelected);
    }

    /** 设定选中的位置（不回调监听） */
    public void setSelectedList(Set<Integer> selected) {
        if (mTagAdapter != null) {
            for (int p : mSelected) {
                setChecked(p, false);
            }
        }
        mSelected.clear();
        for (Integer p : selected) {
            if (mTagAdapter == null || p < mTagAdapter.getCount()) {
                mSelected.add(p);
                if (mTagAdapter != null) {
                    setChecked(p, true);
                }
            }
        }
    }

    public void setOnSelectListener(OnSelectListener listener) {
        mOnSelectListener = listener;
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        mOnTagClickListener = listener;
    }

    public interface OnSelectListener {
        void onSelected(Set<Integer> selectPosSet);
    }

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }
}

/*
 * Shows up to maxCount avatar URLs as a horizontal row of small overlapping circles loaded by
 * Glide. The urls list is the only state: initDatas replaces it, addData pushes to its front, and
 * both rebuild every child view through refresh().
 */
package com.jalrano;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * 一排相互叠压的圆形用户头像；addData 把新头像放到最前，超过 maxCount 时去掉最后一个
 */
public class JalraNo extends LinearLayout {

    private final ArrayList<String> urls = new ArrayList<>();
    /**
     * Checked only when data is set, so lowering it later does not trim the current row until the
     * next initDatas or addData.
     */
    private int maxCount = 5;

    public JalraNo(Context context) {
        this(context, null);
    }

    public JalraNo(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public void initDatas(ArrayList<String> datas) {
        urls.clear();
        // Copies at most maxCount entries from the head of datas; entries beyond the limit are
        // ignored.
        for (int i = 0; i < datas.size() && i < maxCount; i++) urls.add(datas.get(i));
        refresh();
    }

    public void addData(String url) {
        // The newest URL goes first. With maxCount 5 and five avatars already shown, adding a
        // sixth drops the one at the end.
        urls.add(0, url);
        while (urls.size() > maxCount) urls.remove(urls.size() - 1);
        refresh();
    }

    private void refresh() {
        removeAllViews();
        // Each avatar is a 24 dp square. Every avatar after the first gets a negative left margin
        // of a third of that size, which makes them overlap.
        int size = DensityUtil.dip2px(getContext(), 24);
        for (int i = 0; i < urls.size(); i++) {
            ImageView iv = new ImageView(getContext());
            LayoutParams lp = new LayoutParams(size, size);
            if (i > 0) lp.leftMargin = -size / 3;
            addView(iv, lp);
            Glide.with(this).load(urls.get(i)).circleCrop().into(iv);
        }
    }
}

/*
 * Pages a fixed list of views. Each page's view is added to the container when the page is
 * created, removed when it is destroyed, and used directly as its page key.
 */
package com.ralbeno.lover.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * Describe: ViewPagerAdapter
 **/

public class ViewPagerAdapter extends PagerAdapter {

    private List<View> mViewList;

    public ViewPagerAdapter(List<View> list) {
        mViewList = list;
    }

    @Override
    public int getCount() {

        // A null list is treated as having no pages.
        if (mViewList == null) {
            return 0;
        }
        return mViewList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Removes the view found at this position in the list, not the passed object. The two are
        // the same view because instantiateItem returns it as the key.
        container.removeView(mViewList.get(position));//删除页卡
    }

    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        //这个方法用来实例化页卡
        container.addView(mViewList.get(position));
        // Returning the view as the key is what lets the identity check in isViewFromObject match
        // it.
        return mViewList.get(position);
    }

}

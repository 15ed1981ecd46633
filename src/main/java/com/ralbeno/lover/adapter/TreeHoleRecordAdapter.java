/*
 * Pages two BaseTsPager views for the tree-hole record screen, titled from the fixed strings
 * array. instantiateItem attaches a page's view only while the container holds fewer children than
 * there are titles. It returns the view itself as the page key, which isViewFromObject compares by
 * identity.
 */
package com.ralbeno.lover.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.ralbeno.lover.ui.viewPager.BaseTsPager;

import java.util.List;

/**
 * Describe：树洞记录区域
 **/

public class TreeHoleRecordAdapter extends PagerAdapter {
    /**
     * Holds the two tab titles. getPageTitle reads them by position, so a position past index 1
     * throws.
     */
    String[] strings = {"收到的", "发出的"};
    private List<BaseTsPager> basePagers;

    public TreeHoleRecordAdapter(List<BaseTsPager> basePagers) {
        this.basePagers = basePagers;
    }

    @Override
    public int getCount() {
        return basePagers.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        try {
            // Stops attaching once the container holds two children. Any exception, for example
            // from a view that already has a parent, is swallowed, and the view is still returned.
            if (strings == null || strings.length == 0 || container.getChildCount() < strings.length) {
                container.addView(basePagers.get(position).getView());
            }
        } catch (Exception e) {
        }
        return basePagers.get(position).getView();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // strings is always a two-element array, so this branch never runs, and page views stay
        // attached to the container.
        if (strings == null || strings.length == 0) {
            if (basePagers.size() > 3) {
                container.removeView((View) object);
            }
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object arg1) {
        return view == arg1;
    }


    @Override
    public CharSequence getPageTitle(int position) {
        if (strings != null) {
            return strings[position];
        }
        return super.getPageTitle(position);
    }


}

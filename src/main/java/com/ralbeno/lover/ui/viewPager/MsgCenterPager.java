/*
 * Serves a fixed list of BaseTsPager objects to a ViewPager, using each pager's own view as the
 * page and three fixed strings as page titles. Because strings always holds three entries,
 * instantiateItem adds a view only while the container has fewer than three children and
 * destroyItem never removes one, so pages stay attached once added.
 */
package com.ralbeno.lover.ui.viewPager;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class MsgCenterPager extends PagerAdapter {
    private List<BaseTsPager> basePagers;
    String[] strings = new String[]{"评论", "被赞", "粉丝"};

    public MsgCenterPager(List<BaseTsPager> basePagers) {
        this.basePagers = basePagers;
    }

    @Override
    public int getCount() {
        return basePagers.size();
    }



    @Override
    public boolean isViewFromObject(View view, Object o) {
        // The item object returned by instantiateItem is the page view itself, so identity is the
        // match.
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        try {
            // Once three children are attached, later calls only return the existing view without
            // adding it again.
            if (strings == null || strings.length == 0 || container.getChildCount() < strings.length) {
                container.addView(basePagers.get(position).getView());
            }
        } catch (Exception e) {
        }
        return basePagers.get(position).getView();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object obj) {
        if (strings == null || strings.length == 0) {
            if (basePagers.size() > 3) {
                container.removeView((View) obj);
            }
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (strings != null) {
            // Titles are taken by position, so position must be below the three entries of
            // strings.
            return strings[position];
        }
        return super.getPageTitle(position);
    }
}

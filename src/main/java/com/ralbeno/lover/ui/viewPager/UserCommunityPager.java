/*
 * Adapts a list of BaseTsPager objects to a ViewPager, using each pager's own view as the page
 * object and three fixed titles.
 */
package com.ralbeno.lover.ui.viewPager;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class UserCommunityPager extends PagerAdapter {

    private List<BaseTsPager> basePagers;
    String[] strings = {"关注", "推荐", "全部"};

    public UserCommunityPager(List<BaseTsPager> basePagers) {
        this.basePagers = basePagers;
    }

    @Override
    public int getCount() {
        return basePagers.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        try {
            // Views are added only while the container holds fewer children than there are titles.
            // With three titles, each view is added once and later calls just return it.
            if (strings == null || strings.length == 0 || container.getChildCount() < strings.length) {
                container.addView(basePagers.get(position).getView());
            }
        } catch (Exception e) {

        }
        return basePagers.get(position).getView();
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The titles array is non-empty, so this returns at once and pages stay attached.
        if (strings != null && strings.length != 0) {

            return;
        } else if (basePagers.size() > 3) {
            container.removeView((View) object);
        }
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        if (strings != null) {
            // position indexes the titles array, so there must be no more pagers than the three
            // titles.
            return strings[position];
        }
        return super.getPageTitle(position);
    }

}

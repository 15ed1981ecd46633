/*
 * Pages two BaseTsPager views for the user space screen, titled from the fixed strings array.
 * instantiateItem attaches a page's view only while the container holds fewer children than there
 * are titles. It returns the view itself as the page key, which isViewFromObject compares by
 * identity.
 */
package com.ralbeno.lover.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.ralbeno.lover.ui.viewPager.BaseTsPager;

import java.util.List;

/**
 * Describe：用户空间
 **/

public class UserSpaceAdapter extends PagerAdapter {
    /**
     * Holds the two tab titles, looked up by position. A third page would have no title and would
     * make getPageTitle throw.
     */
    String[] strings = {"动态", "关于Ta"};
    private List<BaseTsPager> basePagers;

    public UserSpaceAdapter(List<BaseTsPager> basePagers) {
        this.basePagers = basePagers;
    }

    @Override
    public int getCount() {
        return basePagers.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        try {
            // Once two views are attached, later calls only return the view. Exceptions from
            // addView are swallowed.
            if (strings == null || strings.length == 0 || container.getChildCount() < strings.length) {
                container.addView(basePagers.get(position).getView());
            }
        } catch (Exception e) {
        }
        return basePagers.get(position).getView();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // With the fixed two titles, this check is false, so no page view is ever removed.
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

/*
 * Serves a list of BaseTsPager pages to a ViewPager, keyed by each page's own view, with optional
 * titles supplied through setTitle. Until setTitle is called, strings is null. In that state
 * instantiateItem adds every page view, destroyItem removes views once more than three pages
 * exist, and getPageTitle falls back to PagerAdapter's default.
 */
package com.ralbeno.lover.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.ralbeno.lover.ui.viewPager.BaseTsPager;

import java.util.List;

public class MyViewPagerAdapter extends PagerAdapter {

    private List<BaseTsPager> basePagers;

    public MyViewPagerAdapter(List<BaseTsPager> basePagers) {
        this.basePagers = basePagers;
    }

    @Override
    public int getCount() {
        return basePagers.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {



        //从整个页面的集合中，获取一个对应的页面
        try {
            if (strings == null || strings.length == 0 || container.getChildCount() < strings.length) {
                container.addView(basePagers.get(position).getView());
            }
        } catch (Exception e) {

        }

        return basePagers.get(position).getView();

    }
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Views are detached only when no titles are set and the list has more than three pages;
        // otherwise they stay in the container.
        if(strings == null || strings.length == 0)
            if(basePagers.size() > 3)
            container.removeView((View) object);
    }

    /**
     * 重写这个方法，将设置每个ViewPager页面的标题
     */
    @Override
    public CharSequence getPageTitle(int position) {

        if (strings != null)
            return strings[position];
        return super.getPageTitle(position);
    }

    private String[] strings;

    /**
     * Call this before the pager builds its pages, since instantiateItem and destroyItem read the
     * array each time they run. The array reference is stored as passed.
     */
    public void setTitle(String [] strings){
        this.strings = strings;
    }
}

/*
 * Serves a fixed list of BaseTsPager pages to a ViewPager, using each page's own view as its key
 * object and four built-in tab titles. instantiateItem attaches a page view only while the
 * container holds fewer children than there are titles. getPageTitle reads the title at the same
 * position.
 */
package com.ralbeno.lover.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.ralbeno.lover.ui.viewPager.BaseTsPager;

import java.util.List;

public class MyHomePagesAdapter extends PagerAdapter{

    private List<BaseTsPager> basePagers;
    String[] strings = {"动态", "关于我", "赞过的", "评论过的"};

    public MyHomePagesAdapter(List<BaseTsPager> basePagers) {
        this.basePagers = basePagers;
    }

    @Override
    public int getCount() {
        return basePagers.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // instantiateItem returns the page view itself, so identity comparison matches a view to
        // its key.
        return arg0 == arg1;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        //从整个页面的集合中，获取一个对应的页面
        try {
            // With four titles, adding stops once four children exist. An exception from addView
            // is ignored and the page view is still returned.
            if (strings == null || strings.length == 0 || container.getChildCount() < strings.length) {
                container.addView(basePagers.get(position).getView());
            }
        } catch (Exception e) {

        }

        return basePagers.get(position).getView();

    }
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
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
}

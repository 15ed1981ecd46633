/*
 * Shows two pages in a tabbed view pager, each a TreeHoleRecordPager initialised with its own
 * index. A count passed in the launch intent puts a badge on the second tab. The activity keeps
 * the pagers in a list so it can destroy each of them after its own onDestroy.
 */
package com.ralbeno.lover.ui.activity;

import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.ralbeno.lover.R;
import com.ralbeno.lover.adapter.TreeHoleRecordAdapter;
import com.ralbeno.lover.base.BaseActivity;
import com.ralbeno.lover.ui.viewPager.BaseTsPager;
import com.ralbeno.lover.ui.viewPager.TreeHoleRecordPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 漂流瓶记录：收到的 / 发出的；extra bottle_count 为发出的瓶子里未读回复数，显示在 Tab 上
 */
public class TreeHoleRecordActivity extends BaseActivity {
    private final List<BaseTsPager> mPagers = new ArrayList<>();

    @Override
    protected int getContentResId() {
        return R.layout.activity_tab_pager;
    }

    @Override
    public void initViews() {
        super.initViews();
        tb.showTitleBar(tb);
        tb.setContent("漂流瓶记录");
        tb.showTitleContent();
        tb.hiddenSanjiaoImg();
        tb.hiddenImgTitle();
        tb.showBackImg();
        tb.hiddenRightTxt();
        // Each index is passed both as an int and as its string form; for example, pager 1 gets
        // (1, "1").
        for (int i = 0; i < 2; i++) {
            TreeHoleRecordPager pager = new TreeHoleRecordPager(this);
            pager.initData(i, "" + i);
            mPagers.add(pager);
        }
        ViewPager viewPager = findViewById(R.id.vp_my_pages);
        viewPager.setAdapter(new TreeHoleRecordAdapter(mPagers));
        SlidingTabLayout tabLayout = findViewById(R.id.tab_my_pages);
        tabLayout.setViewPager(viewPager);
        // A missing or zero bottle_count shows no badge. A value of 3, for example, puts a badge
        // of 3 on the tab at index 1.
        int count = getIntent().getIntExtra("bottle_count", 0);
        if (count > 0) tabLayout.showMsg(1, count);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each pager is destroyed after the base onDestroy has run.
        for (BaseTsPager p : mPagers) p.onDestroy();
    }
}

package com.ralbeno.lover.ui.activity;

import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.ralbeno.lover.R;
import com.ralbeno.lover.base.BaseActivity;
import com.ralbeno.lover.entrance.MarkReadApi;
import com.ralbeno.lover.ui.viewPager.BaseTsPager;
import com.ralbeno.lover.ui.viewPager.BePraisedPager;
import com.ralbeno.lover.ui.viewPager.CommentMsgPager;
import com.ralbeno.lover.ui.viewPager.FansMsgPager;
import com.ralbeno.lover.ui.viewPager.MsgCenterPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息中心：评论 / 被赞 / 粉丝，先加载第一页，其余页被选中时加载，并把该页（type 1 / 2 / 3）标为已读
 */
public class MsgCenterActivity extends BaseActivity {
    private final List<BaseTsPager> mPagers = new ArrayList<>();

    @Override
    protected int getContentResId() {
        return R.layout.activity_tab_pager;
    }

    @Override
    public void initViews() {
        super.initViews();
        tb.showTitleBar(tb);
        tb.setContent("消息中心");
        tb.showTitleContent();
        tb.hiddenSanjiaoImg();
        tb.hiddenImgTitle();
        tb.showBackImg();
        tb.hiddenRightTxt();
        mPagers.add(new CommentMsgPager(this));
        mPagers.add(new BePraisedPager(this));
        mPagers.add(new FansMsgPager(this));
        ViewPager viewPager = findViewById(R.id.vp_my_pages);
        viewPager.setAdapter(new MsgCenterPager(mPagers));
        ((SlidingTabLayout) findViewById(R.id.tab_my_pages)).setViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                load(position);
            }
        });
        load(0);
    }

    private void load(int position) {
        mPagers.get(position).initData(position, "" + position);
        mPagers.get(position).startLoading();
        MarkReadApi.init(this).setParam(position + 1).getMarkRead();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        for (BaseTsPager p : mPagers) p.onDestroy();
    }
}

/*
 * Hosts a bottom tab bar with five tabs: four are fragments kept in fragments, and the community
 * tab is a ViewPager of three BaseTsPager pages. selectTab is the single switch point: it hides
 * every fragment, creates or shows the chosen one lazily, toggles the community container and
 * restyles the tab labels. Intent extras pick the tab both on creation and in onNewIntent. Resume,
 * pause and destroy are forwarded to the community pages once they exist, and an EventBus message
 * of type 100004 closes the activity.
 */
package com.ralbeno.lover;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.ralbeno.lover.base.BaseActivity;
import com.ralbeno.lover.bean.EventMessage;
import com.ralbeno.lover.ui.fragment.FriendMsgFragment;
import com.ralbeno.lover.ui.fragment.MakeFriendFragment;
import com.ralbeno.lover.ui.fragment.MyHomePagesFragment;
import com.ralbeno.lover.ui.fragment.PersonalCenterFragment;
import com.ralbeno.lover.ui.viewPager.AllDynamicPager;
import com.ralbeno.lover.ui.viewPager.BaseTsPager;
import com.ralbeno.lover.ui.viewPager.MeAttentionPager;
import com.ralbeno.lover.ui.viewPager.RecommendPager;
import com.ralbeno.lover.ui.viewPager.UserCommunityPager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主界面：底部 Tab 交友 / 社区 / 消息 / 主页 / 我的。
 * 社区是一个 ViewPager（关注 / 推荐 / 全部），其余是 Fragment，都在第一次选中时才创建。
 */
public class MainActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    /**
     * The titles double as fragment tags, so their order fixes the tab indices used by selectTab,
     * newTab and the tab click listeners.
     */
    private static final String[] TITLES = {"交友", "社区", "消息", "主页", "我的"};
    /**
     * Slot 1 stays null because the community tab never adds a fragment.
     */
    private final Fragment[] fragments = new Fragment[TITLES.length];
    private LinearLayout mTabs;
    private ViewPager mCommunityPager;
    private List<BaseTsPager> mCommunityPagers;
    /**
     * A value of -1 means no tab is selected yet, so the first selectTab(0) is not skipped as a
     * repeat.
     */
    private int current = -1;

    @Override
    protected int getContentResId() {
        return R.layout.activity_main;
    }

    @Override
    public void initViews() {
        super.initViews();
        mTabs = findViewById(R.id.ll_main_tabs);
        mCommunityPager = findViewById(R.id.vp_community);
        // The listeners assume the children of ll_main_tabs are in the same order as TITLES.
        for (int i = 0; i < mTabs.getChildCount(); i++) {
            final int index = i;
            mTabs.getChildAt(i).setOnClickListener(v -> selectTab(index));
        }
        FragmentManager fm = getSupportFragmentManager();
        // 系统重建时 FragmentManager 已经恢复了之前的 Tab
        for (int i = 0; i < TITLES.length; i++) fragments[i] = fm.findFragmentByTag(TITLES[i]);
        // Tab 0 is selected first; handleIntent may then switch to another tab.
        selectTab(0);
        handleIntent(getIntent());
    }

    /**
     * 推送路由用 NEW_TASK|CLEAR_TOP 回到已有的主界面
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent() calls return this newest intent.
        setIntent(intent);
        handleIntent(intent);
    }

    /**
     * An intent without start_type leaves the current tab unchanged, and an out-of-range
     * start_type is dropped by selectTab.
     */
    private void handleIntent(Intent intent) {
        // type 1：由推送拉起，目标页面随后打开在主界面之上，当前 Tab 不变
        if (intent.getIntExtra("type", 0) == 1) return;
        // start_type：要显示的 Tab（0 交友，1 社区，2 消息）
        if (intent.hasExtra("start_type")) selectTab(intent.getIntExtra("start_type", 0));
    }

    private void selectTab(int index) {
        // Reselecting the current tab, or passing an index outside 0 to 4, does nothing.
        if (index < 0 || index >= TITLES.length || index == current) return;
        current = index;
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Every existing fragment is hidden first, so only the chosen one ends up visible.
        for (Fragment f : fragments) if (f != null) ft.hide(f);
        // The community tab has no fragment. Its pager is built on first selection and shown
        // through the ll_community container below.
        if (index == 1) {
            initCommunity();
        } else if (fragments[index] == null) {
            fragments[index] = newTab(index);
            // The fragment is added with its title as the tag, which lets initViews find it again
            // after the activity is recreated.
            ft.add(R.id.fl_main_content, fragments[index], TITLES[index]);
        } else {
            ft.show(fragments[index]);
        }
        // commitAllowingStateLoss lets a switch caused by a late intent go through after state is
        // saved, but such a switch is lost if the activity is then recreated.
        ft.commitAllowingStateLoss();
        findViewById(R.id.ll_community).setVisibility(index == 1 ? View.VISIBLE : View.GONE);
        for (int i = 0; i < mTabs.getChildCount(); i++) {
            TextView tab = (TextView) mTabs.getChildAt(i);
            tab.setSelected(i == index);
            tab.setTextColor(getResources().getColor(i == index ? R.color.color_7736FF : R.color.color_999));
        }
    }

    /**
     * Index 1 never reaches here, and default covers index 4.
     */
    private Fragment newTab(int index) {
        switch (index) {
            case 0:
                return MakeFriendFragment.getInstance(TITLES[0]);
            case 2:
                return FriendMsgFragment.getInstance(TITLES[2]);
            case 3:
                return MyHomePagesFragment.getInstance(TITLES[3]);
            default:
                return PersonalCenterFragment.getInstance(TITLES[4]);
        }
    }

    /**
     * 社区页：和 MyHomePagesFragment 一样，先加载第一页，其余页在被选中时加载
     */
    private void initCommunity() {
        // The pager is built once; later community selections only make ll_community visible
        // again.
        if (mCommunityPagers != null) return;
        mCommunityPagers = new ArrayList<>();
        mCommunityPagers.add(new MeAttentionPager(this, this));
        mCommunityPagers.add(new RecommendPager(this, this));
        mCommunityPagers.add(new AllDynamicPager(this, this));
        mCommunityPager.setAdapter(new UserCommunityPager(mCommunityPagers));
        ((SlidingTabLayout) findViewById(R.id.tab_community)).setViewPager(mCommunityPager);
        mCommunityPager.addOnPageChangeListener(this);
        // The page-change listener is not called for the page already showing, so page 0 is loaded
        // by hand.
        onPageSelected(0);
    }

    @Override
    public void onPageSelected(int position) {
        // Every selection calls initData and startLoading again, with the position also passed as
        // a string. Returning to a page repeats both calls.
        mCommunityPagers.get(position).initData(position, "" + position);
        mCommunityPagers.get(position).startLoading();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwarded only after the community tab has been opened, since the list stays null until
        // then.
        if (mCommunityPagers != null) for (BaseTsPager p : mCommunityPagers) p.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mCommunityPagers != null) for (BaseTsPager p : mCommunityPagers) p.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mCommunityPagers != null) for (BaseTsPager p : mCommunityPagers) p.onDestroy();
    }

    /**
     * 100004：退出登录 / 注销（登录页已经打开），主界面关闭
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMsg(EventMessage msg) {
        // Every other event type is ignored.
        if (msg.getType() == 100004) finish();
    }
}

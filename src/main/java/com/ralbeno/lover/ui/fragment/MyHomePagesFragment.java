/*
 * Shows the signed-in user's own profile: a collapsing header filled from locally saved profile
 * and account data, with four swipeable pages under tabs. initViews builds the pagers, the tabs
 * and the app bar scroll listener once. onResume re-reads the saved data through getUserData every
 * time the fragment returns, so edits made in other screens appear on return. A sticky event-bus
 * observer and onPageSelected both control the floating publish button. The first page loads at
 * start and the others load through initData when selected, while header clicks open other
 * activities or copy the user ID.
 */
package com.ralbeno.lover.ui.fragment;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.flyco.tablayout.SlidingTabLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.ralbeno.lover.R;
import com.ralbeno.lover.adapter.MyHomePagesAdapter;
import com.ralbeno.lover.bean.AccountHotBean;
import com.ralbeno.lover.bean.UserInfoBean;
import com.ralbeno.lover.ui.activity.IssueDynamicActivity;
import com.ralbeno.lover.ui.activity.MyAttentionActivity;
import com.ralbeno.lover.ui.activity.MyFansActivity;
import com.ralbeno.lover.ui.activity.MyGiftActivity;
import com.ralbeno.lover.ui.activity.OpenVipActivity;
import com.ralbeno.lover.ui.activity.PersonalDataActivity;
import com.ralbeno.lover.ui.activity.RechargeGoldActivity;
import com.ralbeno.lover.ui.activity.UserMoreSetActivity;
import com.ralbeno.lover.ui.viewPager.AboutMePager;
import com.ralbeno.lover.ui.viewPager.BaseTsPager;
import com.ralbeno.lover.ui.viewPager.GiveLikePager;
import com.ralbeno.lover.ui.viewPager.MyCommentPager;
import com.ralbeno.lover.ui.viewPager.MyDynamicPager;
import com.ralbeno.lover.utils.GsonUtils;
import com.ralbeno.lover.utils.SaveUtils;
import com.ralbeno.lover.utils.ToastUtils;
import com.ralbeno.lover.utils.Tools;
import com.ralbeno.lover.utils.xLog;
import com.ralbeno.lover.widget.DragFloatActionButton;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.LabelAdapter;
import com.zhy.view.flowlayout.LabelFlowLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe : 我的主页碎片
 */
public class MyHomePagesFragment extends BaseFragment implements ViewPager.OnPageChangeListener {

    @BindView(R.id.vp_my_pages)
    ViewPager mViewPager;
    @BindView(R.id.tab_my_pages)
    SlidingTabLayout mTabLayout;
    /**
     * Four tab titles; the tab layout pairs them by index with the pagers added in initViews, so
     * both must stay in the same order.
     */
    String[] mTitles = {"动态", "关于我", "赞过的", "评论过的"};
    @BindView(R.id.iv_personal_bg)
    ImageView mIvPersonalBg;
    @BindView(R.id.label_layout)
    LabelFlowLayout mLabelLayout;
    @BindView(R.id.civ_header)
    CircularImageView mCivHeader;
    @BindView(R.id.rl_slide)
    RelativeLayout mRlSlide;
    @BindView(R.id.tv_user_id)
    TextView mUserID;
    @BindView(R.id.activity_my_pages_appbar)
    AppBarLayout mAppBarLayout;
    @BindView(R.id.tv_nickname)
    TextView mNickname;
    @BindView(R.id.tool_bar)
    Toolbar mToolbar;
    @BindView(R.id.iv_vip_icon)
    ImageView mVipIcon;
    @BindView(R.id.floating)
    DragFloatActionButton mFloating;

    @BindView(R.id.tv_attention_num)
    TextView mAttentionNum;
    @BindView(R.id.tv_fans_num)
    TextView mFansNum;
    @BindView(R.id.ll_user_sex)
    LinearLayout mUserSex;
    @BindView(R.id.tv_user_age)
    TextView mUserAge;
    @BindView(R.id.tv_gold_num)
    TextView mGoldNum;

    @BindView(R.id.tv_gold_num_vi)
    TextView mGoldNumS;

    @BindView(R.id.ll_header_audit)
    LinearLayout mHeaderAudit;
    private String mTitle;
    /**
     * One pager per tab, in tab order; index 0 is the pager the event bus refreshes, and the
     * floating button stays visible only on it.
     */
    private List<BaseTsPager> mBasePagers;
    /**
     * Holds only the most recently inflated tag view, because each getView call overwrites it.
     */
    private TextView mTvTag;
    /**
     * Last ViewPager scroll state; onPageSelected skips loading while it equals 1.
     */
    private int scrollState = 0;
    private int pos = 0;

    private String userSign = "";
    private UserInfoBean userInfoBean;
    private AccountHotBean accountHotBean;
    private String userInfoStr;
    /**
     * Label strings shown in the flow layout, rebuilt from the saved profile on every getUserData
     * pass.
     */
    private List<String> strList;
    private boolean isList = false;

    public static Fragment getInstance(String title) {
        MyHomePagesFragment baseFragment = new MyHomePagesFragment();
        baseFragment.mTitle = title;
        return baseFragment;
    }

    @Override
    protected View getLayoutView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_home_pages, null);
    }

    @Override
    protected void initViews() {
        super.initViews();
        mBasePagers = new ArrayList<>();
        mBasePagers.add(new MyDynamicPager(getActivity(), getActivity()));
        mBasePagers.add(new AboutMePager(getActivity()));
        mBasePagers.add(new GiveLikePager(getActivity()));
        mBasePagers.add(new MyCommentPager(getActivity()));

        // Only the first pager loads now; the others load in onPageSelected each time their tab is
        // selected.
        mBasePagers.get(0).initData(0, "0");
        // Subscribed only after mBasePagers is filled, because a sticky value can arrive as soon
        // as the fragment is active, and value 2 reads mBasePagers.get(0).
        getLiveEventBus();

        MyHomePagesAdapter mAdapter = new MyHomePagesAdapter(mBasePagers);
        mViewPager.setAdapter(mAdapter);
        mTabLayout.setViewPager(mViewPager, mTitles);
        // Registering this fragment sends selection and scroll-state changes to onPageSelected and
        // onPageScrollStateChanged.
        mViewPager.addOnPageChangeListener(this);

        //添加监听，监测状态栏的展开还是折叠状态进行Toolbar 上显示还是隐藏操作
        mAppBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset) -> {
            // scrollRange is the part of the app bar that can scroll away while the toolbar and
            // tabs stay; for example, a 600 px bar with a 100 px toolbar and 100 px tabs gives
            // 400.
            int scrollRange = mAppBarLayout.getHeight() - mToolbar.getHeight() - mTabLayout.getHeight();
            // verticalOffset is 0 when fully expanded and turns negative as the bar collapses;
            // with the 400 px range, an offset of -370 gives 92.5, above 90, so the slide bar
            // shows. A scrollRange of 0 gives NaN for a zero offset, which hides it, and infinity
            // for any other offset, which shows it.
            if (((float) Math.abs(verticalOffset) / (float) (scrollRange) * 100) > 90) {
                mRlSlide.setVisibility(View.VISIBLE);
            } else {
                mRlSlide.setVisibility(View.GONE);
            }
            // The toolbar fades from transparent white to opaque white as the collapsed share of
            // getTotalScrollRange grows; halfway collapsed gives alpha 127 from white's 255.
            mToolbar.setBackgroundColor(changeAlpha(getResources().getColor(R.color.white),
                    Math.abs(1f * verticalOffset) / appBarLayout.getTotalScrollRange()));
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reading the data here rather than in initViews refreshes the header each time the
        // fragment becomes visible again.
        getUserData();
    }

    private void getUserData() {
        // Both values are JSON strings saved under these keys; an empty user-info string skips the
        // whole header update and leaves the views as they were.
        userInfoStr = (String) SaveUtils.getSp("user_info", "");
        String account_hot = (String) SaveUtils.getSp("account_hot", "");
        if (!TextUtils.isEmpty(userInfoStr)) {
            xLog.e("getUserData---" + userInfoStr);
            userInfoBean = GsonUtils.jsonToBean(userInfoStr, UserInfoBean.class);
            // Only user info is checked for empty; the balance read below is skipped when this
            // parse gives no object with data.
            accountHotBean = GsonUtils.jsonToBean(account_hot, AccountHotBean.class);
            String mHeaderImg;
            // Fields ending in _d hold values still under review, and a pending avatar is shown
            // with the review badge in place of the approved one; this code requires userInfoBean
            // and its data to be non-null.
            if (!TextUtils.isEmpty(userInfoBean.data.head_portrait_d)) {
                mHeaderAudit.setVisibility(View.VISIBLE);
                mHeaderImg = "http://files.example/" + userInfoBean.data.head_portrait_d;
            } else {
                mHeaderAudit.setVisibility(View.GONE);
                mHeaderImg = "http://files.example/" + userInfoBean.data.head_portrait;
            }

            if (!TextUtils.isEmpty(userInfoBean.data.nickname_d)) {
                // A pending nickname is shown with the review suffix in place of the approved
                // nickname.
                mNickname.setText(userInfoBean.data.nickname_d + "(审核中)");
            } else {
                mNickname.setText(userInfoBean.data.nickname);
            }
            mUserID.setText("" + userInfoBean.data.user_id);
            // The same image address feeds both the blurred background and the round header image.
            Tools.loadImageBlurBg(getActivity(), mHeaderImg, mIvPersonalBg);
            Tools.loadHeadImage(getActivity(), mHeaderImg, mCivHeader);
            mAttentionNum.setText("" + userInfoBean.data.focus_num);
            mFansNum.setText("" + userInfoBean.data.fans_num);
            // Only an is_vip of 0 gets the non-VIP icon; any other value shows the VIP icon.
            if (userInfoBean.data.is_vip == 0) {
                mVipIcon.setImageResource(R.mipmap.img_user_vip_pd);
            } else {
                mVipIcon.setImageResource(R.mipmap.img_user_vip_icon);
            }
            // A pending label list replaces the approved one and gets the review suffix appended
            // as an extra tag; both branches build a new list and give the flow layout a fresh
            // adapter.
            if (!TextUtils.isEmpty(userInfoBean.data.label_d)) {
                strList = new ArrayList<>();
                strList.addAll(GsonUtils.StringToList(userInfoBean.data.label_d));
                strList.add("(审核中)");
                getTagLabel();
            } else {
                strList = new ArrayList<>();
                strList.addAll(GsonUtils.StringToList(userInfoBean.data.label));
                getTagLabel();
            }
            // sex 1 selects the male background; every other value, including 0, selects the
            // female one.
            if (userInfoBean.data.sex == 1) {
                mUserSex.setBackgroundResource(R.mipmap.img_man_sex_a);
            } else {
                mUserSex.setBackgroundResource(R.mipmap.img_woman_sex_a);
            }
            mUserAge.setText("" + userInfoBean.data.age);
            // The account data is checked on its own because it may be missing even when user info
            // is present; a missing balance leaves both gold fields showing their previous text.
            if (accountHotBean != null && accountHotBean.data != null
                    && !TextUtils.isEmpty(accountHotBean.data.balance)) {
                String str = String.valueOf(accountHotBean.data.balance);
                // 去掉小数部分
                int dot = str.lastIndexOf(".");
                if (dot >= 0) {
                    str = str.substring(0, dot);
                }
                mGoldNum.setText(str);
                mGoldNumS.setText(str);
            }
        }
    }

    private void getLiveEventBus() {
        // Sticky observation delivers the last value posted on this key even if it was posted
        // before this fragment subscribed; the observer is tied to this fragment's lifecycle, and
        // values other than 0, 1 and 2 are ignored.
        LiveEventBus.get("10001", Integer.class).observeSticky(this, integer -> {
            xLog.e("LiveDataBus----" + String.valueOf(integer));
            switch (integer) {
                case 0:
                    //动态发布隐藏
                    mFloating.setVisibility(View.GONE);
                    break;
                case 1:
                    //动态发布显示
                    mFloating.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    //动态发布成功
                    mBasePagers.get(0).startRefresh();
                    break;
            }
        });
    }

    @OnClick({R.id.iv_my_setting, R.id.iv_my_settings,
            R.id.civ_header, R.id.iv_obtain_gift, R.id.ll_my_fans, R.id.ll_my_attention,
            R.id.ll_recharge_gold, R.id.iv_vip_center, R.id.floating, R.id.ll_gold_center, R.id.tv_id_copy})
    public void onViewClicked(View view) {

        // Every id in the annotation arrives here; the two settings icons share one case, and both
        // gold entries open the same recharge screen.
        switch (view.getId()) {
            case R.id.iv_my_settings:
            case R.id.iv_my_setting: //更多设置
                toActivity(UserMoreSetActivity.class);
                break;
            case R.id.civ_header://头像
                toActivity(PersonalDataActivity.class);
                break;
            case R.id.iv_obtain_gift: //我的礼物
                toActivity(MyGiftActivity.class);
                break;
            case R.id.ll_my_fans: //我的粉丝
                // The fans and attention lists receive the same extras: a userID of "0" and a
                // userType of 1.
                Intent fans = new Intent(getActivity(), MyFansActivity.class);
                fans.putExtra("userID", "0");
                fans.putExtra("userType", 1);
                startActivity(fans);
                break;
            case R.id.ll_my_attention: //我的关注
                Intent attention = new Intent(getActivity(), MyAttentionActivity.class);
                attention.putExtra("userID", "0");
                attention.putExtra("userType", 1);
                startActivity(attention);
                break;
            case R.id.iv_vip_center://会员中心
                toActivity(OpenVipActivity.class);
                break;
            case R.id.ll_gold_center://金币中心
            case R.id.ll_recharge_gold://充值金币
                toActivity(RechargeGoldActivity.class);
                break;
            case R.id.floating://发布
                toActivity(IssueDynamicActivity.class);
                break;
            case R.id.tv_id_copy:
                // Copies whatever the ID view currently displays, which is the value from the last
                // getUserData pass.
                copyUserId();
                break;
        }
    }

    /**
     * Builds a new adapter over the current strList on each call, so labels from the previous
     * profile read are replaced rather than merged.
     */
    private void getTagLabel() {
        //动态显示标签类型
        final LayoutInflater mInflater = LayoutInflater.from(getActivity());
        //标签显示
        LabelAdapter<String> myAdapter = new LabelAdapter<String>(strList, getActivity(), 1) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                //加载布局单独配置
                mTvTag = (TextView) mInflater.inflate(R.layout.tag_label_pages_txt, mLabelLayout, false);
                xLog.e("getView---strList.size()---" + strList.size() + "-position-" + position);
                mTvTag.setText(s);
                return mTvTag;
            }
        };
        mLabelLayout.setAdapter(myAdapter);
    }

    /**
     * 按比例改变颜色透明度，用于 toolbar 背景渐变
     */
    public int changeAlpha(int color, float fraction) {
        // Keeps the colour's RGB channels and scales only its alpha, truncating the result: opaque
        // white (alpha 255) with fraction 0.4 gives alpha 102.
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        int alpha = (int) (Color.alpha(color) * fraction);
        return Color.argb(alpha, red, green, blue);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // A selection reported while scrollState is 1 (ViewPager's dragging state) is skipped;
        // otherwise the chosen pager reloads through initData on every selection, not only the
        // first.
        if (scrollState != 1) {
            pos = position;
            mBasePagers.get(position).initData(position, "" + position);
            // Leaving the first tab hides the publish button; coming back to it does not show the
            // button again here, since only an event value of 1 does that.
            if (position != 0) {
                mFloating.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        xLog.e("当前滚动状态:" + state);
        // Stored for onPageSelected, which reads it to decide whether to load the page.
        scrollState = state;
    }

    private void copyUserId() {
        // The trimmed text of the ID view is what gets copied; requireActivity throws if the
        // fragment is no longer attached.
        String textToCopy = mUserID.getText().toString().trim();
        //得到剪贴板管理器
        ClipboardManager cmb = (ClipboardManager) requireActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(textToCopy.trim());
        ToastUtils.showToast("复制成功");
    }

    @Override
    public void onDestroy() {
        // Only delegates to the base class; the event-bus observer was registered with this
        // fragment as its lifecycle owner, so nothing is removed by hand here.
        super.onDestroy();
    }
}

/*
 * Binds the views of MyHomePagesFragment's layout to the fragment's fields and routes the clicks
 * of eleven views to its single onViewClicked method. The constructor looks each view up by id
 * inside the given root view, casts it to the field's type and stores it on the target. For every
 * clickable view it also keeps its own reference, so that unbind can later detach that view's
 * listener. unbind clears all of this once. A second call is an error, so each binding instance
 * serves one view lifetime of the fragment.
 */
package com.ralbeno.lover.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.ralbeno.lover.R;
import com.ralbeno.lover.widget.DragFloatActionButton;
import com.zhy.view.flowlayout.LabelFlowLayout;

/**
 * Holds the fragment being bound and the clickable views. unbind needs both, and it is the only
 * place they are read again.
 */
public class MyHomePagesFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, which sets it to null. unbind uses that null to
     * detect a second call.
     */
    private MyHomePagesFragment target;
    /**
     * Each of these fields keeps one view that received a click listener below. unbind calls
     * setOnClickListener(null) on it, so the view stops holding the listener and, through it, the
     * fragment.
     */
    private View view7f0900e7;
    private View view7f090198;
    private View view7f090231;
    private View view7f0905e9;
    private View view7f0902ee;
    private View view7f0902c2;
    private View view7f090234;
    private View view7f090262;
    private View view7f090232;
    private View view7f0902dc;
    private View view7f0902dd;

    /**
     * Every lookup searches source, the fragment's root view. A missing id fails with the quoted
     * field or method description in the error, so the layout must contain every id used here.
     */
    public MyHomePagesFragment_ViewBinding(final MyHomePagesFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType looks the view up and casts it in one step. A view of another
        // class fails the cast instead of being stored.
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_my_pages, "field 'mTabLayout'", SlidingTabLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vp_my_pages, "field 'mViewPager'", ViewPager.class);
        target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.activity_my_pages_appbar, "field 'mAppBarLayout'", AppBarLayout.class);
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'mToolbar'", Toolbar.class);
        target.mRlSlide = Utils.findRequiredViewAsType(source, R.id.rl_slide, "field 'mRlSlide'", RelativeLayout.class);
        target.mIvPersonalBg = Utils.findRequiredViewAsType(source, R.id.iv_personal_bg, "field 'mIvPersonalBg'", ImageView.class);
        // This view is split into findRequiredView and castView because it needs both a typed
        // field and the plain View reference that gets the listener. The description string names
        // both uses for the error message.
        view = Utils.findRequiredView(source, R.id.civ_header, "field 'mCivHeader' and method 'onViewClicked'");
        target.mCivHeader = Utils.castView(view, R.id.civ_header, "field 'mCivHeader'", CircularImageView.class);
        // Saved only so unbind can remove the listener. The field on target is cleared separately.
        view7f0900e7 = view;
        // ButterKnife's debouncing listener drops a click that arrives while an earlier click is
        // still being handled, so a fast double tap runs onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // All eleven listeners call the same method with the clicked view. The fragment
                // must therefore tell them apart by view id.
                target.onViewClicked(p0);
            }
        });
        target.mNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'mNickname'", TextView.class);
        target.mUserSex = Utils.findRequiredViewAsType(source, R.id.ll_user_sex, "field 'mUserSex'", LinearLayout.class);
        target.mUserAge = Utils.findRequiredViewAsType(source, R.id.tv_user_age, "field 'mUserAge'", TextView.class);
        target.mUserID = Utils.findRequiredViewAsType(source, R.id.tv_user_id, "field 'mUserID'", TextView.class);
        target.mVipIcon = Utils.findRequiredViewAsType(source, R.id.iv_vip_icon, "field 'mVipIcon'", ImageView.class);
        target.mHeaderAudit = Utils.findRequiredViewAsType(source, R.id.ll_header_audit, "field 'mHeaderAudit'", LinearLayout.class);
        target.mGoldNum = Utils.findRequiredViewAsType(source, R.id.tv_gold_num, "field 'mGoldNum'", TextView.class);
        target.mGoldNumS = Utils.findRequiredViewAsType(source, R.id.tv_gold_num_vi, "field 'mGoldNumS'", TextView.class);
        target.mLabelLayout = Utils.findRequiredViewAsType(source, R.id.label_layout, "field 'mLabelLayout'", LabelFlowLayout.class);
        view = Utils.findRequiredView(source, R.id.floating, "field 'mFloating' and method 'onViewClicked'");
        target.mFloating = Utils.castView(view, R.id.floating, "field 'mFloating'", DragFloatActionButton.class);
        view7f090198 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mAttentionNum = Utils.findRequiredViewAsType(source, R.id.tv_attention_num, "field 'mAttentionNum'", TextView.class);
        target.mFansNum = Utils.findRequiredViewAsType(source, R.id.tv_fans_num, "field 'mFansNum'", TextView.class);
        // No field is bound for this id. Only the click listener is attached, so only the saved
        // view reference needs clearing later.
        view = Utils.findRequiredView(source, R.id.iv_my_setting, "method 'onViewClicked'");
        view7f090231 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_id_copy, "method 'onViewClicked'");
        view7f0905e9 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_recharge_gold, "method 'onViewClicked'");
        view7f0902ee = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_gold_center, "method 'onViewClicked'");
        view7f0902c2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_obtain_gift, "method 'onViewClicked'");
        view7f090234 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_vip_center, "method 'onViewClicked'");
        view7f090262 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_my_settings, "method 'onViewClicked'");
        view7f090232 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_my_attention, "method 'onViewClicked'");
        view7f0902dc = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_my_fans, "method 'onViewClicked'");
        view7f0902dd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // The target is copied to a local before the field is nulled, so the fields below can
        // still be cleared through it.
        MyHomePagesFragment target = this.target;
        // Guards against double unbinding. After the first call this.target is null, and any later
        // call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fragment's view fields lets the view hierarchy be released while the
        // fragment object lives on. Code in the fragment that uses these fields after unbind will
        // see null.
        target.mTabLayout = null;
        target.mViewPager = null;
        target.mAppBarLayout = null;
        target.mToolbar = null;
        target.mRlSlide = null;
        target.mIvPersonalBg = null;
        target.mCivHeader = null;
        target.mNickname = null;
        target.mUserSex = null;
        target.mUserAge = null;
        target.mUserID = null;
        target.mVipIcon = null;
        target.mHeaderAudit = null;
        target.mGoldNum = null;
        target.mGoldNumS = null;
        target.mLabelLayout = null;
        target.mFloating = null;
        target.mAttentionNum = null;
        target.mFansNum = null;

        // Each listener is an anonymous class that captures target. Removing it before dropping
        // the reference keeps a still-living view from keeping the fragment reachable.
        view7f0900e7.setOnClickListener(null);
        view7f0900e7 = null;
        view7f090198.setOnClickListener(null);
        view7f090198 = null;
        view7f090231.setOnClickListener(null);
        view7f090231 = null;
        view7f0905e9.setOnClickListener(null);
        view7f0905e9 = null;
        view7f0902ee.setOnClickListener(null);
        view7f0902ee = null;
        view7f0902c2.setOnClickListener(null);
        view7f0902c2 = null;
        view7f090234.setOnClickListener(null);
        view7f090234 = null;
        view7f090262.setOnClickListener(null);
        view7f090262 = null;
        view7f090232.setOnClickListener(null);
        view7f090232 = null;
        view7f0902dc.setOnClickListener(null);
        view7f0902dc = null;
        view7f0902dd.setOnClickListener(null);
        view7f0902dd = null;
    }
}

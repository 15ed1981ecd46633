/*
 * Connects a FriendMatchingActivity to its matching screen views with Butter Knife. The
 * constructor fills twenty-one activity fields: matching and success panels, a countdown, avatar
 * images, the recommended user list and the new match's details. It then sends clicks on the back
 * icon, the quit matching control and the close safety tips icon to the activity's one
 * onViewClicked method. unbind reverses each binding and calls the base unbind last. It must be
 * called exactly once, after the constructor.
 */
package com.ralbeno.lover.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mikhaellopez.circularimageview.CircularImageView;
import com.ralbeno.lover.R;
import com.ralbeno.lover.base.BaseActivity_ViewBinding;

public class FriendMatchingActivity_ViewBinding extends BaseActivity_ViewBinding {
    /**
     * Cleared to null by unbind; a null value means the bindings are gone, and any later unbind
     * throws IllegalStateException.
     */
    private FriendMatchingActivity target;

    /**
     * None of these three clickable views has a field on the activity. The binding keeps them only
     * so unbind can remove their listeners.
     */
    private View backView;
    private View quitMatchingView;
    private View closeSafetyTipsView;

    public FriendMatchingActivity_ViewBinding(FriendMatchingActivity target) {
        // Uses the window's decor view as the root, so every id is searched across the entire
        // activity layout.
        this(target, target.getWindow().getDecorView());
    }

    public FriendMatchingActivity_ViewBinding(final FriendMatchingActivity target, View source) {
        // The base class binds its own views first, and its unbind runs last in unbind.
        super(target, source);

        this.target = target;

        View view;
        // Each call throws if the id is missing from source or the view is not the expected type.
        // The quoted field name appears in that error, so a layout change that drops one of these
        // ids fails at bind time instead of causing a later NullPointerException.
        target.mUserMatching = Utils.findRequiredViewAsType(source, R.id.fl_user_matching, "field 'mUserMatching'", FrameLayout.class);
        target.mMatchingSuc = Utils.findRequiredViewAsType(source, R.id.ll_matching_suc, "field 'mMatchingSuc'", LinearLayout.class);
        target.mMatchingCountdown = Utils.findRequiredViewAsType(source, R.id.tv_matching_countdown, "field 'mMatchingCountdown'", TextView.class);
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitle'", TextView.class);
        target.mFlCloseTips = Utils.findRequiredViewAsType(source, R.id.fl_close_tips, "field 'mFlCloseTips'", FrameLayout.class);
        // Six avatar images are bound here: four numbered ones plus a left and a right one. Each
        // comes from its own id.
        target.mCivHeaderOne = Utils.findRequiredViewAsType(source, R.id.civ_header_one, "field 'mCivHeaderOne'", CircularImageView.class);
        target.mCivHeaderTwo = Utils.findRequiredViewAsType(source, R.id.civ_header_two, "field 'mCivHeaderTwo'", CircularImageView.class);
        target.mCivHeaderThree = Utils.findRequiredViewAsType(source, R.id.civ_header_three, "field 'mCivHeaderThree'", CircularImageView.class);
        target.mCivHeaderFour = Utils.findRequiredViewAsType(source, R.id.civ_header_four, "field 'mCivHeaderFour'", CircularImageView.class);
        target.civLeftHeader = Utils.findRequiredViewAsType(source, R.id.civ_left_header, "field 'civLeftHeader'", CircularImageView.class);
        target.civRightHeader = Utils.findRequiredViewAsType(source, R.id.civ_right_header, "field 'civRightHeader'", CircularImageView.class);
        target.mTvInMatch = Utils.findRequiredViewAsType(source, R.id.tv_in_match, "field 'mTvInMatch'", TextView.class);
        target.mRvRecommendUser = Utils.findRequiredViewAsType(source, R.id.rv_recommend_user, "field 'mRvRecommendUser'", RecyclerView.class);
        target.mLlAreMatching = Utils.findRequiredViewAsType(source, R.id.ll_are_matching, "field 'mLlAreMatching'", LinearLayout.class);
        target.mNewNickname = Utils.findRequiredViewAsType(source, R.id.tv_new_nickname, "field 'mNewNickname'", TextView.class);
        target.mNewAge = Utils.findRequiredViewAsType(source, R.id.tv_new_age, "field 'mNewAge'", TextView.class);
        target.mNewConstellation = Utils.findRequiredViewAsType(source, R.id.tv_new_constellation, "field 'mNewConstellation'", TextView.class);
        target.mNewArea = Utils.findRequiredViewAsType(source, R.id.tv_new_area, "field 'mNewArea'", TextView.class);
        target.mOnlineNum = Utils.findRequiredViewAsType(source, R.id.tv_online_num, "field 'mOnlineNum'", TextView.class);
        target.mLongAwait = Utils.findRequiredViewAsType(source, R.id.tv_long_await, "field 'mLongAwait'", TextView.class);
        target.mLlNewArea = Utils.findRequiredViewAsType(source, R.id.ll_new_area, "field 'mLlNewArea'", LinearLayout.class);
        // The view is bound only for its click, so there is no castView step and no target field.
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
        backView = view;
        // All three listeners call the same onViewClicked with the tapped view. The debouncing
        // wrapper drops rapid repeat taps, so one quick double tap calls the method only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_quit_matching, "method 'onViewClicked'");
        quitMatchingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_close_safety_tips, "method 'onViewClicked'");
        closeSafetyTipsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        FriendMatchingActivity target = this.target;
        // Reaching this check with null means unbind was already called. Failing loudly stops the
        // code from calling setOnClickListener on the references that were already nulled below.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // The binding nulls all twenty-one fields, so the activity keeps no references to its
        // views after unbinding.
        target.mUserMatching = null;
        target.mMatchingSuc = null;
        target.mMatchingCountdown = null;
        target.mTitle = null;
        target.mFlCloseTips = null;
        target.mCivHeaderOne = null;
        target.mCivHeaderTwo = null;
        target.mCivHeaderThree = null;
        target.mCivHeaderFour = null;
        target.civLeftHeader = null;
        target.civRightHeader = null;
        target.mTvInMatch = null;
        target.mRvRecommendUser = null;
        target.mLlAreMatching = null;
        target.mNewNickname = null;
        target.mNewAge = null;
        target.mNewConstellation = null;
        target.mNewArea = null;
        target.mOnlineNum = null;
        target.mLongAwait = null;
        target.mLlNewArea = null;

        // Removing each listener stops a detached view from calling back into the activity that
        // was just unbound.
        backView.setOnClickListener(null);
        backView = null;
        quitMatchingView.setOnClickListener(null);
        quitMatchingView = null;
        closeSafetyTipsView.setOnClickListener(null);
        closeSafetyTipsView = null;

        super.unbind();
    }
}

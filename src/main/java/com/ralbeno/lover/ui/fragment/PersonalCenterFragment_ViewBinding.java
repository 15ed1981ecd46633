/*
 * Connects a PersonalCenterFragment to the views of a root view. Eighteen fragment fields receive
 * views, and eleven views get debounced click listeners that all call the fragment's single
 * onViewClicked with the clicked view. Five views are both stored in a field and clickable; each
 * is found once and then cast. Six more are clickable but have no field. unbind reverses the
 * constructor: it nulls every field the constructor set, removes every listener, and throws if it
 * is called twice.
 */
package com.ralbeno.lover.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mikhaellopez.circularimageview.CircularImageView;
import com.ralbeno.lover.R;
import com.zhy.view.flowlayout.LabelFlowLayout;

/**
 * Binds the views and click handlers of a PersonalCenterFragment layout (fragment_personal_center).
 */
public class PersonalCenterFragment_ViewBinding implements Unbinder {
    private PersonalCenterFragment target;

    /**
     * One field per clickable view, kept only so unbind can detach its listener. The declaration
     * order differs from the binding order, so match each field by its assignment in the
     * constructor, not by its position.
     */
    private View view7f0e0079;
    private View view7f0e00db;
    private View view7f0e019f;
    private View view7f0e00d9;
    private View view7f0e01a3;
    private View view7f0e0149;
    private View view7f0e0190;
    private View view7f0e0191;
    private View view7f0e0195;
    private View view7f0e0219;
    private View view7f0e00e7;

    public PersonalCenterFragment_ViewBinding(final PersonalCenterFragment target, View source) {
        this.target = target;

        View view;
        // Plain fields are found and type-checked in one step. A missing id or a view of another
        // class stops the binding with an exception whose message uses the description string
        // naming the field.
        target.mIvPersonalBg = Utils.findRequiredViewAsType(source, R.id.iv_personal_bg, "field 'mIvPersonalBg'", ImageView.class);
        // For a view that is both a field and a click target, the lookup description names both
        // uses. castView then checks its class, and the same untyped view receives the listener.
        view = Utils.findRequiredView(source, R.id.civ_header, "field 'mCivHeader' and method 'onViewClicked'");
        target.mCivHeader = Utils.castView(view, R.id.civ_header, "field 'mCivHeader'", CircularImageView.class);
        view7f0e0079 = view;
        // Like every listener here, this one forwards the clicked view to onViewClicked, so the
        // fragment must distinguish the eleven targets by the view it receives.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'mNickname'", TextView.class);
        target.mUserSex = Utils.findRequiredViewAsType(source, R.id.iv_user_sex, "field 'mUserSex'", ImageView.class);
        target.mUserAge = Utils.findRequiredViewAsType(source, R.id.tv_user_age, "field 'mUserAge'", TextView.class);
        target.mUserID = Utils.findRequiredViewAsType(source, R.id.tv_user_id, "field 'mUserID'", TextView.class);
        target.mHeaderAudit = Utils.findRequiredViewAsType(source, R.id.ll_header_audit, "field 'mHeaderAudit'", LinearLayout.class);
        target.mVipStates = Utils.findRequiredViewAsType(source, R.id.tv_vip_states, "field 'mVipStates'", TextView.class);
        target.mVipExitTime = Utils.findRequiredViewAsType(source, R.id.tv_vip_exit_time, "field 'mVipExitTime'", TextView.class);
        target.mVipIcon = Utils.findRequiredViewAsType(source, R.id.iv_vip_icon, "field 'mVipIcon'", ImageView.class);
        // Same find, cast and listen pattern as civ_header; iv_open_vip, ll_recharge_gold,
        // rl_share_app and iv_set_user_sign all follow it.
        view = Utils.findRequiredView(source, R.id.iv_open_vip, "field 'mOpenVip' and method 'onViewClicked'");
        target.mOpenVip = Utils.castView(view, R.id.iv_open_vip, "field 'mOpenVip'", ImageView.class);
        view7f0e00d9 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mStartVip = Utils.findRequiredViewAsType(source, R.id.rl_start_vip, "field 'mStartVip'", RelativeLayout.class);
        target.mGoldNum = Utils.findRequiredViewAsType(source, R.id.tv_gold_num, "field 'mGoldNum'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_recharge_gold, "field 'mRechargeGold' and method 'onViewClicked'");
        target.mRechargeGold = Utils.castView(view, R.id.ll_recharge_gold, "field 'mRechargeGold'", LinearLayout.class);
        view7f0e0149 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_share_app, "field 'mShareApp' and method 'onViewClicked'");
        target.mShareApp = Utils.castView(view, R.id.rl_share_app, "field 'mShareApp'", RelativeLayout.class);
        view7f0e01a3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mSignContent = Utils.findRequiredViewAsType(source, R.id.tv_sign_content, "field 'mSignContent'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_set_user_sign, "field 'mSetUserSign' and method 'onViewClicked'");
        target.mSetUserSign = Utils.castView(view, R.id.iv_set_user_sign, "field 'mSetUserSign'", ImageView.class);
        view7f0e00e7 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // mLabelLayout is the last plain field; it is typed as LabelFlowLayout, so the layout must
        // declare that exact class or a subclass at this id.
        target.mLabelLayout = Utils.findRequiredViewAsType(source, R.id.label_layout, "field 'mLabelLayout'", LabelFlowLayout.class);
        // From here on, the clickable views have no field in the fragment. The fragment gets only
        // their clicks, and the references stored here exist for unbind alone.
        view = Utils.findRequiredView(source, R.id.iv_personal_setting, "method 'onViewClicked'");
        view7f0e00db = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_personal_data, "method 'onViewClicked'");
        view7f0e019f = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_about_us, "method 'onViewClicked'");
        view7f0e0190 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_account_security, "method 'onViewClicked'");
        view7f0e0191 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_feedback, "method 'onViewClicked'");
        view7f0e0195 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // tv_id_copy is the last target. Any target added to the constructor also needs a matching
        // listener removal and null in unbind; otherwise its listener, which captures target,
        // keeps referencing the fragment.
        view = Utils.findRequiredView(source, R.id.tv_id_copy, "method 'onViewClicked'");
        view7f0e0219 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        PersonalCenterFragment target = this.target;
        // The local copy lets this.target be cleared first. A repeated call then fails on the null
        // check, while this call can still reach the fragment's fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls all eighteen view fields so the fragment keeps no reference to these views once
        // unbound; a field added to the constructor must be added here as well.
        target.mIvPersonalBg = null;
        target.mCivHeader = null;
        target.mNickname = null;
        target.mUserSex = null;
        target.mUserAge = null;
        target.mUserID = null;
        target.mHeaderAudit = null;
        target.mVipStates = null;
        target.mVipExitTime = null;
        target.mVipIcon = null;
        target.mOpenVip = null;
        target.mStartVip = null;
        target.mGoldNum = null;
        target.mRechargeGold = null;
        target.mShareApp = null;
        target.mSignContent = null;
        target.mSetUserSign = null;
        target.mLabelLayout = null;

        // Each of the eleven click targets loses its listener, which drops the listener's captured
        // reference to the fragment, and then this class drops its own reference to the view.
        view7f0e0079.setOnClickListener(null);
        view7f0e0079 = null;
        view7f0e00db.setOnClickListener(null);
        view7f0e00db = null;
        view7f0e019f.setOnClickListener(null);
        view7f0e019f = null;
        view7f0e00d9.setOnClickListener(null);
        view7f0e00d9 = null;
        view7f0e01a3.setOnClickListener(null);
        view7f0e01a3 = null;
        view7f0e0149.setOnClickListener(null);
        view7f0e0149 = null;
        view7f0e0190.setOnClickListener(null);
        view7f0e0190 = null;
        view7f0e0191.setOnClickListener(null);
        view7f0e0191 = null;
        view7f0e0195.setOnClickListener(null);
        view7f0e0195 = null;
        view7f0e0219.setOnClickListener(null);
        view7f0e0219 = null;
        view7f0e00e7.setOnClickListener(null);
        view7f0e00e7 = null;
    }
}

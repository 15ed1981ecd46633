/*
 * Binds VoiceTalkFinishActivity's views and click handlers with ButterKnife, and unbind undoes
 * that binding. The constructor looks up each required view under the source root and stores nine
 * of them in the activity's fields. It also wraps five clickable views in
 * DebouncingOnClickListener, which filters rapid repeat clicks and forwards each accepted click to
 * onViewClicked with the clicked view. Each clickable view is also kept in its own field so unbind
 * can remove its listener.
 */
package com.ralbeno.lover.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mikhaellopez.circularimageview.CircularImageView;
import com.ralbeno.lover.R;
import com.ralbeno.lover.base.BaseActivity_ViewBinding;

public class VoiceTalkFinishActivity_ViewBinding extends BaseActivity_ViewBinding {
    /**
     * Set to null by unbind, which uses that null to detect a second call.
     */
    private VoiceTalkFinishActivity target;

    /**
     * These five fields hold the views with click listeners, one each for iv_user_add_vip,
     * iv_vip_flag, iv_back, iv_report_ta_warn and ll_continue_match in that order.
     */
    private View view7f09025c;
    private View view7f090263;
    private View view7f0901f9;
    private View view7f090245;
    private View view7f0902a0;

    public VoiceTalkFinishActivity_ViewBinding(VoiceTalkFinishActivity target) {
        // With no explicit root, the window's decor view is searched, which covers the whole
        // activity layout.
        this(target, target.getWindow().getDecorView());
    }

    public VoiceTalkFinishActivity_ViewBinding(final VoiceTalkFinishActivity target, View source) {
        // Fields declared by the base activity are bound first by the parent binding.
        super(target, source);

        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is absent or the view has the wrong type. The
        // description string only names the field in that error.
        target.mCivUserHeader = Utils.findRequiredViewAsType(source, R.id.matching_user_header, "field 'mCivUserHeader'", CircularImageView.class);
        target.mUserNickname = Utils.findRequiredViewAsType(source, R.id.tv_user_nickname, "field 'mUserNickname'", TextView.class);
        target.mLlUserSex = Utils.findRequiredViewAsType(source, R.id.ll_user_sex, "field 'mLlUserSex'", LinearLayout.class);
        target.mUserAge = Utils.findRequiredViewAsType(source, R.id.tv_user_age, "field 'mUserAge'", TextView.class);
        target.mUserConstellation = Utils.findRequiredViewAsType(source, R.id.tv_user_constellation, "field 'mUserConstellation'", TextView.class);
        target.mAudioDuration = Utils.findRequiredViewAsType(source, R.id.tv_audio_duration, "field 'mAudioDuration'", TextView.class);
        target.mMatchingNum = Utils.findRequiredViewAsType(source, R.id.tv_matching_num, "field 'mMatchingNum'", TextView.class);
        // The two VIP icons are both fields and click targets, so the view is found once, cast
        // into the field, and then given a listener.
        view = Utils.findRequiredView(source, R.id.iv_user_add_vip, "field 'mIvUserAddVip' and method 'onViewClicked'");
        target.mIvUserAddVip = Utils.castView(view, R.id.iv_user_add_vip, "field 'mIvUserAddVip'", ImageView.class);
        view7f09025c = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_vip_flag, "field 'mIvVipFlag' and method 'onViewClicked'");
        target.mIvVipFlag = Utils.castView(view, R.id.iv_vip_flag, "field 'mIvVipFlag'", ImageView.class);
        view7f090263 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The back, report and continue views are click targets only, so no activity field is
        // assigned for them.
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
        view7f0901f9 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_report_ta_warn, "method 'onViewClicked'");
        view7f090245 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_continue_match, "method 'onViewClicked'");
        view7f0902a0 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        VoiceTalkFinishActivity target = this.target;
        // A second unbind throws instead of clearing the activity's fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCivUserHeader = null;
        target.mUserNickname = null;
        target.mLlUserSex = null;
        target.mUserAge = null;
        target.mUserConstellation = null;
        target.mAudioDuration = null;
        target.mMatchingNum = null;
        target.mIvUserAddVip = null;
        target.mIvVipFlag = null;

        // Clearing each listener removes the view's reference to the activity, and the stored view
        // is then dropped.
        view7f09025c.setOnClickListener(null);
        view7f09025c = null;
        view7f090263.setOnClickListener(null);
        view7f090263 = null;
        view7f0901f9.setOnClickListener(null);
        view7f0901f9 = null;
        view7f090245.setOnClickListener(null);
        view7f090245 = null;
        view7f0902a0.setOnClickListener(null);
        view7f0902a0 = null;

        // The base class unbinds last, after this class's own fields are cleared.
        super.unbind();
    }
}

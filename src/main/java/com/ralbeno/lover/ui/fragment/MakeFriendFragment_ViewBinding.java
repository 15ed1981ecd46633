/*
 * Looks up the fragment's views inside a given root view, stores them in the fragment's fields,
 * and connects six clickable views to the fragment's single onViewClicked handler. unbind later
 * undoes all of this. The constructor must run after the layout has been inflated, because every
 * lookup is required and fails at once when its id is absent. Views that only need a click handler
 * are kept in private fields here rather than on the fragment, so unbind can still reach them to
 * detach their listeners. unbind may be called only once per binding object.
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

import com.jalrano.JalraNo;
import com.opensource.svgaplayer.SVGAImageView;
import com.ralbeno.lover.R;

public class MakeFriendFragment_ViewBinding implements Unbinder {
    private MakeFriendFragment target;

    /**
     * Each of these six fields keeps one clicked view so unbind can clear its listener; the views
     * for gold recharge and VIP recharge are also stored on the fragment.
     */
    private View view7f0803fc;
    private View view7f080426;
    private View view7f0803ed;
    private View view7f0803fd;
    private View view7f0803f0;
    private View view7f08033a;

    /**
     * target is final because each anonymous listener below captures it; source is the root
     * searched for every id.
     */
    public MakeFriendFragment_ViewBinding(final MakeFriendFragment target, View source) {
        this.target = target;

        View view;
        target.mSvgView = Utils.findRequiredViewAsType(source, R.id.svg_view, "field 'mSvgView'", SVGAImageView.class);
        target.mSvgIndex1 = Utils.findRequiredViewAsType(source, R.id.svg_index_1, "field 'mSvgIndex1'", SVGAImageView.class);
        target.mSvgIndex2 = Utils.findRequiredViewAsType(source, R.id.svg_index_2, "field 'mSvgIndex2'", SVGAImageView.class);
        target.mSvgIndex3 = Utils.findRequiredViewAsType(source, R.id.svg_index_3, "field 'mSvgIndex3'", SVGAImageView.class);
        target.mDisView = Utils.findRequiredViewAsType(source, R.id.dis_user_header, "field 'mDisView'", JalraNo.class);
        target.mTreeHoleDot = Utils.findRequiredViewAsType(source, R.id.rl_tree_hole_dot, "field 'mTreeHoleDot'", RelativeLayout.class);
        target.mUserGoldNum = Utils.findRequiredViewAsType(source, R.id.tv_user_gold_num, "field 'mUserGoldNum'", TextView.class);
        target.mOnlineNum = Utils.findRequiredViewAsType(source, R.id.tv_online_num, "field 'mOnlineNum'", TextView.class);
        target.mSysDot = Utils.findRequiredViewAsType(source, R.id.rl_sys_dot, "field 'mSysDot'", RelativeLayout.class);
        target.mTvUserType = Utils.findRequiredViewAsType(source, R.id.tv_user_type, "field 'mTvUserType'", TextView.class);
        // findRequiredView throws when the id is missing, and the quoted text names the field and
        // method in that error; castView then checks the type before the fragment field is
        // assigned.
        view = Utils.findRequiredView(source, R.id.ll_gold_recharge, "field 'mGoldRecharge' and method 'onViewClicked'");
        target.mGoldRecharge = Utils.castView(view, R.id.ll_gold_recharge, "field 'mGoldRecharge'", LinearLayout.class);
        view7f0803ed = view;
        // The debouncing listener filters rapid repeated clicks before calling doClick with the
        // clicked view, so onViewClicked has to tell sources apart by the view's id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_vip_recharge, "field 'mVipRecharge' and method 'onViewClicked'");
        target.mVipRecharge = Utils.castView(view, R.id.iv_vip_recharge, "field 'mVipRecharge'", ImageView.class);
        view7f080426 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The next four views only get a listener; the fragment has no field for them.
        view = Utils.findRequiredView(source, R.id.ll_tree_hole, "method 'onViewClicked'");
        view7f0803fc = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_voice_matching, "method 'onViewClicked'");
        view7f0803fd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_letter_matching, "method 'onViewClicked'");
        view7f0803f0 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_alarm_clock, "method 'onViewClicked'");
        view7f08033a = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        MakeFriendFragment target = this.target;
        // A second unbind fails here because the first call already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Setting target to null before anything else is what makes the check above reject every
        // later call.
        this.target = null;

        // Nulling these fields drops the fragment's references to this layout's views, so use
        // after unbind fails with a null reference instead of touching old views.
        target.mSvgView = null;
        target.mSvgIndex1 = null;
        target.mSvgIndex2 = null;
        target.mSvgIndex3 = null;
        target.mDisView = null;
        target.mTreeHoleDot = null;
        target.mUserGoldNum = null;
        target.mOnlineNum = null;
        target.mSysDot = null;
        target.mTvUserType = null;
        target.mGoldRecharge = null;
        target.mVipRecharge = null;

        // Each listener is removed before its field is cleared because the anonymous listeners
        // hold the fragment; leaving them on the views would keep the fragment reachable through
        // any view that outlives the binding.
        view7f0803ed.setOnClickListener(null);
        view7f0803ed = null;
        view7f080426.setOnClickListener(null);
        view7f080426 = null;
        view7f0803fc.setOnClickListener(null);
        view7f0803fc = null;
        view7f0803fd.setOnClickListener(null);
        view7f0803fd = null;
        view7f0803f0.setOnClickListener(null);
        view7f0803f0 = null;
        view7f08033a.setOnClickListener(null);
        view7f08033a = null;
    }
}

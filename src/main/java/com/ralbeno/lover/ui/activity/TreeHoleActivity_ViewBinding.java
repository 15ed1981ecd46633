/*
 * Binds the tree-hole screen's seven view fields from its layout and routes clicks on five views
 * to TreeHoleActivity.onViewClicked, each through a debouncing listener. The one-argument
 * constructor looks up views under the window's decor view; the two-argument one looks them up
 * under the given root. unbind reverses this: it nulls the fields, removes each listener, drops
 * the kept view references and then calls the base unbind. A second call throws.
 */
package com.ralbeno.lover.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.ralbeno.lover.R;
import com.ralbeno.lover.base.BaseActivity_ViewBinding;

public class TreeHoleActivity_ViewBinding extends BaseActivity_ViewBinding {
    private TreeHoleActivity target;

    /**
     * Each clicked view is kept only so unbind can remove its listener and release the reference.
     */
    private View ivTreeHoleAppointView;

    private View ivBackView;

    private View tvRecordView;

    private View llInBatchView;

    private View llSendMsgView;

    public TreeHoleActivity_ViewBinding(TreeHoleActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public TreeHoleActivity_ViewBinding(final TreeHoleActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        target.mRvTreeHole = Utils.findRequiredViewAsType(source, R.id.rv_tree_hole, "field 'mRvTreeHole'", RecyclerView.class);
        // This view is both a field and a click target, so it is found once and then cast. If it
        // is missing, the error message names both uses.
        view = Utils.findRequiredView(source, R.id.iv_tree_hole_appoint, "field 'mTreeHoleAppoint' and method 'onViewClicked'");
        target.mTreeHoleAppoint = Utils.castView(view, R.id.iv_tree_hole_appoint, "field 'mTreeHoleAppoint'", ImageView.class);
        ivTreeHoleAppointView = view;
        // DebouncingOnClickListener drops rapid repeated clicks, so a double tap on any of these
        // views reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mLlBottomNum = Utils.findRequiredViewAsType(source, R.id.ll_bottom_num, "field 'mLlBottomNum'", LinearLayout.class);
        target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.tree_hole_smartRefreshLayout, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
        target.mSmartHeader = Utils.findRequiredViewAsType(source, R.id.tree_hole_smartHeader, "field 'mSmartHeader'", ClassicsHeader.class);
        target.mSurplusNum = Utils.findRequiredViewAsType(source, R.id.tv_surplus_num, "field 'mSurplusNum'", TextView.class);
        target.mRecordDot = Utils.findRequiredViewAsType(source, R.id.rl_record_dot, "field 'mRecordDot'", RelativeLayout.class);
        // Back, record, batch and send views are bound only as click targets, with no field in the
        // activity.
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
        ivBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_record, "method 'onViewClicked'");
        tvRecordView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_in_batch, "method 'onViewClicked'");
        llInBatchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_send_msg, "method 'onViewClicked'");
        llSendMsgView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        TreeHoleActivity target = this.target;
        // A second unbind fails here, because the first one already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRvTreeHole = null;
        target.mTreeHoleAppoint = null;
        target.mLlBottomNum = null;
        target.mSmartRefreshLayout = null;
        target.mSmartHeader = null;
        target.mSurplusNum = null;
        target.mRecordDot = null;

        // Removing each listener stops a later click from calling into the activity after its
        // fields have been cleared.
        ivTreeHoleAppointView.setOnClickListener(null);
        ivTreeHoleAppointView = null;

        ivBackView.setOnClickListener(null);
        ivBackView = null;

        tvRecordView.setOnClickListener(null);
        tvRecordView = null;

        llInBatchView.setOnClickListener(null);
        llInBatchView = null;

        llSendMsgView.setOnClickListener(null);
        llSendMsgView = null;

        // The base binding unbinds last, after this class has cleared its own fields and
        // listeners.
        super.unbind();
    }
}

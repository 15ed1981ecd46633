/*
 * Binds the system-message screen's list and empty-state views into SystemMsgActivity and forwards
 * clicks on iv_tree_hole_appoint to its onViewClicked. unbind clears what the constructor set up.
 */
package com.ralbeno.lover.ui.activity;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralbeno.lover.R;
import com.ralbeno.lover.base.BaseActivity_ViewBinding;

public class SystemMsgActivity_ViewBinding extends BaseActivity_ViewBinding {
    private SystemMsgActivity target;
    /**
     * The clicked view is kept only so unbind can remove its listener.
     */
    private View ivTreeHoleAppointView;

    public SystemMsgActivity_ViewBinding(SystemMsgActivity target) {
        // Uses the window's decor view as the root, so the views are looked up across the whole
        // activity layout.
        this(target, target.getWindow().getDecorView());
    }

    public SystemMsgActivity_ViewBinding(final SystemMsgActivity target, View source) {
        super(target, source);

        this.target = target;

        // findRequiredViewAsType fails when the id is missing or has the wrong type. The quoted
        // description is what its error message names.
        target.mRvSystemMsg = Utils.findRequiredViewAsType(source, R.id.rv_system_msg, "field 'mRvSystemMsg'", RecyclerView.class);
        target.mLlSysEmpty = Utils.findRequiredViewAsType(source, R.id.ll_sys_empty, "field 'mLlSysEmpty'", LinearLayout.class);
        View view = Utils.findRequiredView(source, R.id.iv_tree_hole_appoint, "method 'onViewClicked'");
        ivTreeHoleAppointView = view;
        // DebouncingOnClickListener drops rapid repeated clicks, so a double tap calls
        // onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        SystemMsgActivity target = this.target;
        // A second unbind fails here, because the first one already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRvSystemMsg = null;
        target.mLlSysEmpty = null;

        ivTreeHoleAppointView.setOnClickListener(null);
        ivTreeHoleAppointView = null;

        // The base binding unbinds last, after this class has cleared its own fields and listener.
        super.unbind();
    }
}

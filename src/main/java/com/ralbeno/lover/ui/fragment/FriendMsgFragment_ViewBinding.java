/*
 * Connects a FriendMsgFragment to views found inside a root view. Two views are stored in the
 * fragment's fields, and three views get debounced click listeners that all forward to the
 * fragment's onViewClicked. The constructor does every lookup. unbind later clears the fragment's
 * fields and detaches the listeners, and it may run only once per instance.
 */
package com.ralbeno.lover.ui.fragment;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralbeno.lover.R;

/**
 * Binds the views and click handlers of a FriendMsgFragment layout (fragment_friend_msg).
 */
public class FriendMsgFragment_ViewBinding implements Unbinder {
    private FriendMsgFragment target;

    /**
     * Kept only so unbind can remove the listener set on the iv_search_user view; the next two
     * fields do the same for rl_sys_msg and rl_sys_notification.
     */
    private View view7f0e00e6;
    private View view7f0e01a7;
    private View view7f0e01a8;

    public FriendMsgFragment_ViewBinding(final FriendMsgFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is absent or the view has another class, so a
        // layout missing these ids fails here rather than at first use.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        target.mRlSysDot = Utils.findRequiredViewAsType(source, R.id.rl_sys_dot, "field 'mRlSysDot'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.iv_search_user, "method 'onViewClicked'");
        view7f0e00e6 = view;
        // All three targets share one handler that receives the clicked view, so onViewClicked
        // must tell them apart by that view; DebouncingOnClickListener drops rapid repeat clicks.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_sys_msg, "method 'onViewClicked'");
        view7f0e01a7 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_sys_notification, "method 'onViewClicked'");
        view7f0e01a8 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        FriendMsgFragment target = this.target;
        // target is nulled on the first call, so a second unbind throws here instead of touching
        // already-cleared fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.mRlSysDot = null;

        view7f0e00e6.setOnClickListener(null);
        view7f0e00e6 = null;
        view7f0e01a7.setOnClickListener(null);
        view7f0e01a7 = null;
        view7f0e01a8.setOnClickListener(null);
        view7f0e01a8 = null;
    }
}

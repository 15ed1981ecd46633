/*
 * Binds RechargeGoldActivity's grid and balance text to its fields and sends agreement link clicks
 * to onViewClicked, then clears them all in unbind. The link has no field on the activity, so
 * registerView keeps it for removing the listener later.
 */
package com.ralbeno.lover.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralbeno.lover.R;
import com.ralbeno.lover.base.BaseActivity_ViewBinding;

public class RechargeGoldActivity_ViewBinding extends BaseActivity_ViewBinding {
    private RechargeGoldActivity target;

    private View registerView;

    public RechargeGoldActivity_ViewBinding(RechargeGoldActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public RechargeGoldActivity_ViewBinding(final RechargeGoldActivity target, View source) {
        super(target, source);

        this.target = target;

        target.mRvRechargeGold = Utils.findRequiredViewAsType(source, R.id.rv_recharge_gold, "field 'mRvRechargeGold'", RecyclerView.class);
        target.mTvGoldNum = Utils.findRequiredViewAsType(source, R.id.tv_gold_num, "field 'mTvGoldNum'", TextView.class);
        View view;
        // Only a click method is bound for tv_register, so the view is looked up without a cast
        // and kept here instead of on the activity.
        view = Utils.findRequiredView(source, R.id.tv_register, "method 'onViewClicked'");
        registerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        RechargeGoldActivity target = this.target;
        // unbind may run only once. After the fields are cleared, the link's listener is removed
        // so it stops calling the activity.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mRvRechargeGold = null;
        target.mTvGoldNum = null;
        registerView.setOnClickListener(null);
        registerView = null;
        super.unbind();
    }
}

/*
 * Links RechargeDetailActivity's view fields and click handling to a root view, and undoes the
 * links in unbind. The one-argument constructor uses the activity's decor view as that root. Both
 * toggle buttons call onViewClicked through debouncing listeners. Their views are kept in fields
 * so unbind can remove those listeners.
 */
package com.ralbeno.lover.ui.activity;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.allen.library.SuperButton;
import com.ralbeno.lover.R;
import com.ralbeno.lover.base.BaseActivity_ViewBinding;

public class RechargeDetailActivity_ViewBinding extends BaseActivity_ViewBinding {
    private RechargeDetailActivity target;

    private View superRechargeView;
    private View superExpendView;

    public RechargeDetailActivity_ViewBinding(RechargeDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public RechargeDetailActivity_ViewBinding(final RechargeDetailActivity target, View source) {
        super(target, source);

        this.target = target;

        // findRequiredViewAsType throws if the id is missing under source or has the wrong type;
        // the quoted text names the field in that error.
        target.mRvRechargeRecord = Utils.findRequiredViewAsType(source, R.id.rv_recharge_record, "field 'mRvRechargeRecord'", RecyclerView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.super_recharge, "field 'superRecharge' and method 'onViewClicked'");
        target.superRecharge = Utils.castView(view, R.id.super_recharge, "field 'superRecharge'", SuperButton.class);
        superRechargeView = view;
        // DebouncingOnClickListener drops a click that comes right after another, so a fast double
        // tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.super_expend, "field 'superExpend' and method 'onViewClicked'");
        target.superExpend = Utils.castView(view, R.id.super_expend, "field 'superExpend'", SuperButton.class);
        superExpendView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.mLlEmptyData = Utils.findRequiredViewAsType(source, R.id.ll_empty_data, "field 'mLlEmptyData'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        RechargeDetailActivity target = this.target;
        // A second call fails here because the first set target to null. Clearing the fields and
        // listeners stops the views and this binding from holding on to the activity.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mRvRechargeRecord = null;
        target.superRecharge = null;
        target.superExpend = null;
        target.mLlEmptyData = null;
        superRechargeView.setOnClickListener(null);
        superRechargeView = null;
        superExpendView.setOnClickListener(null);
        superExpendView = null;
        // The base class clears its own bindings only after this class's fields are cleared.
        super.unbind();
    }
}

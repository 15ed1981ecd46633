/*
 * Connects UserLabelActivity's annotated fields and click handler to the views of its layout. The
 * constructor looks up each required view by id and assigns it to the activity's field. It routes
 * clicks on the save button, back icon and add-tag row to onViewClicked through debouncing
 * listeners. unbind reverses this and may run only once.
 */
package com.ralbeno.lover.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.allen.library.SuperButton;
import com.ralbeno.lover.R;
import com.ralbeno.lover.base.BaseActivity_ViewBinding;
import com.zhy.view.flowlayout.LabelFlowLayout;

public class UserLabelActivity_ViewBinding extends BaseActivity_ViewBinding {
    /**
     * Cleared by unbind; a null value marks the binding as already released.
     */
    private UserLabelActivity target;

    /**
     * These views are kept only so unbind can detach their click listeners.
     */
    private View saveTagView;
    private View backView;
    private View addTagView;

    public UserLabelActivity_ViewBinding(UserLabelActivity target) {
        // Uses the window's decor view as the search root, so the content view must already be
        // set; a missing required view makes the lookup throw.
        this(target, target.getWindow().getDecorView());
    }

    public UserLabelActivity_ViewBinding(UserLabelActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        target.mFlowLayout = Utils.findRequiredViewAsType(source, R.id.tag_layout, "field 'mFlowLayout'", LabelFlowLayout.class);
        target.mSelectFlowLayout = Utils.findRequiredViewAsType(source, R.id.tag_select_layout, "field 'mSelectFlowLayout'", LabelFlowLayout.class);
        // The save button is both a bound field and a click target, so it is found once as a plain
        // view and then cast.
        view = Utils.findRequiredView(source, R.id.sb_save_tag, "field 'mSbSaveTag' and method 'onViewClicked'");
        target.mSbSaveTag = Utils.castView(view, R.id.sb_save_tag, "field 'mSbSaveTag'", SuperButton.class);
        saveTagView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.mTvTagNum = Utils.findRequiredViewAsType(source, R.id.tv_tag_num, "field 'mTvTagNum'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_add_tag, "method 'onViewClicked'");
        addTagView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        UserLabelActivity target = this.target;
        // A second unbind fails with an exception rather than doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mFlowLayout = null;
        target.mSelectFlowLayout = null;
        target.mSbSaveTag = null;
        target.mTvTagNum = null;

        saveTagView.setOnClickListener(null);
        saveTagView = null;
        backView.setOnClickListener(null);
        backView = null;
        addTagView.setOnClickListener(null);
        addTagView = null;

        // The base binding is released last, after this class's own fields and listeners.
        super.unbind();
    }
}

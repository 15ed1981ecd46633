/*
 * Connects UserFeedbackActivity's annotated fields to views looked up in a source view, and sends
 * clicks on the submit row to onViewClicked. unbind reverses this by clearing the fields and the
 * click listener, and it may run only once.
 */
package com.ralbeno.lover.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralbeno.lover.R;
import com.ralbeno.lover.base.BaseActivity_ViewBinding;

public class UserFeedbackActivity_ViewBinding extends BaseActivity_ViewBinding {
    private UserFeedbackActivity target;

    /**
     * Kept so unbind can remove the click listener from the same view later.
     */
    private View goFeedbackView;

    public UserFeedbackActivity_ViewBinding(UserFeedbackActivity target) {
        // Uses the window's decor view as the root for all lookups.
        this(target, target.getWindow().getDecorView());
    }

    public UserFeedbackActivity_ViewBinding(UserFeedbackActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // A required lookup throws when the id is missing or the view has the wrong class, so
        // layout changes must keep these ids and types.
        target.mRvFeedback = Utils.findRequiredViewAsType(source, R.id.rv_feedback, "field 'mRvFeedback'", RecyclerView.class);
        target.rg_group = Utils.findRequiredViewAsType(source, R.id.rg_group, "field 'rg_group'", RadioGroup.class);
        target.mButton1 = Utils.findRequiredViewAsType(source, R.id.rb_btn1, "field 'mButton1'", RadioButton.class);
        target.mButton2 = Utils.findRequiredViewAsType(source, R.id.rb_btn2, "field 'mButton2'", RadioButton.class);
        target.mFdContent = Utils.findRequiredViewAsType(source, R.id.ed_feedback_content, "field 'mFdContent'", EditText.class);
        view = Utils.findRequiredView(source, R.id.ll_go_feedback, "field 'mGoFeedback' and method 'onViewClicked'");
        target.mGoFeedback = Utils.castView(view, R.id.ll_go_feedback, "field 'mGoFeedback'", LinearLayout.class);
        goFeedbackView = view;
        // The debouncing listener drops rapid repeat taps, which keeps one burst of taps from
        // submitting the report several times.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        UserFeedbackActivity target = this.target;
        // A second unbind throws, because target is nulled on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRvFeedback = null;
        target.rg_group = null;
        target.mButton1 = null;
        target.mButton2 = null;
        target.mFdContent = null;
        target.mGoFeedback = null;

        // Clearing the listener drops its reference to the activity before the view reference is
        // released.
        goFeedbackView.setOnClickListener(null);
        goFeedbackView = null;

        super.unbind();
    }
}

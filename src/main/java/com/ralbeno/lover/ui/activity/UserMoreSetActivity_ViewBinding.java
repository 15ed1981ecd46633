/*
 * Binds the six menu rows of UserMoreSetActivity to its onViewClicked handler. The activity has no
 * bound fields, so only click listeners are set. Each row view is kept in its own field so unbind
 * can remove its listener, and unbind may run only once.
 */
package com.ralbeno.lover.ui.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralbeno.lover.R;
import com.ralbeno.lover.base.BaseActivity_ViewBinding;

public class UserMoreSetActivity_ViewBinding extends BaseActivity_ViewBinding {
    /**
     * Cleared by unbind; a null value means the binding was already released.
     */
    private UserMoreSetActivity target;

    /**
     * Each row is held only for unbind; none is assigned to the activity.
     */
    private View personalDataView;
    private View accountSecurityView;
    private View shareAppView;
    private View aboutUsView;
    private View feedbackView;
    private View settingView;

    public UserMoreSetActivity_ViewBinding(UserMoreSetActivity target) {
        // Searches from the window's decor view, so the activity's content must already be
        // inflated.
        this(target, target.getWindow().getDecorView());
    }

    public UserMoreSetActivity_ViewBinding(UserMoreSetActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // findRequiredView throws if the id is not in the layout, and the description passed here
        // names the handler in that message.
        view = Utils.findRequiredView(source, R.id.rl_personal_data, "method 'onViewClicked'");
        personalDataView = view;
        // The debouncing listener drops clicks that follow too quickly after one just handled, so
        // a fast double tap opens one screen, not two.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_account_security, "method 'onViewClicked'");
        accountSecurityView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_share_app, "method 'onViewClicked'");
        shareAppView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_about_us, "method 'onViewClicked'");
        aboutUsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_feedback, "method 'onViewClicked'");
        feedbackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_setting, "method 'onViewClicked'");
        settingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        UserMoreSetActivity target = this.target;
        // Guards against a second unbind, which would otherwise find the row fields already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Listeners are detached before the references are dropped, so the row views no longer
        // call into the released activity.
        personalDataView.setOnClickListener(null);
        personalDataView = null;
        accountSecurityView.setOnClickListener(null);
        accountSecurityView = null;
        shareAppView.setOnClickListener(null);
        shareAppView = null;
        aboutUsView.setOnClickListener(null);
        aboutUsView = null;
        feedbackView.setOnClickListener(null);
        feedbackView = null;
        settingView.setOnClickListener(null);
        settingView = null;

        super.unbind();
    }
}

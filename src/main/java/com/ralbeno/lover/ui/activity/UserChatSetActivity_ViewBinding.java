/*
 * Connects UserChatSetActivity to its layout. The constructor looks up the SwitchButton into
 * mSwitchButton and gives four rows DebouncingOnClickListeners that all forward to onViewClicked,
 * where the view id picks the action. The four view fields keep those rows so that unbind can
 * detach the listeners later. unbind clears the target first, so a second call throws
 * IllegalStateException; it then nulls the bound field and the listeners before the base class
 * unbinds.
 */
package com.ralbeno.lover.ui.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralbeno.lover.R;
import com.ralbeno.lover.base.BaseActivity_ViewBinding;
import com.ralbeno.lover.widget.SwitchButton;

public class UserChatSetActivity_ViewBinding extends BaseActivity_ViewBinding {
    private UserChatSetActivity target;

    private View view7f090511;
    private View view7f090512;
    private View view7f090509;
    private View view7f090506;

    /**
     * Uses the window's decor view as the root, so the layout must already be set on the activity.
     */
    public UserChatSetActivity_ViewBinding(UserChatSetActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public UserChatSetActivity_ViewBinding(UserChatSetActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // The findRequired calls throw if the id is missing from the layout, naming the field or
        // method in the message.
        target.mSwitchButton = Utils.findRequiredViewAsType(source, R.id.switch_button, "field 'mSwitchButton'", SwitchButton.class);
        view = Utils.findRequiredView(source, R.id.super_relieve_matching, "method 'onViewClicked'");
        view7f090511 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.super_report, "method 'onViewClicked'");
        view7f090512 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.super_del_friend, "method 'onViewClicked'");
        view7f090509 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.super_clear_record, "method 'onViewClicked'");
        view7f090506 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        UserChatSetActivity target = this.target;
        // This guard makes unbind single-use, because target is null after the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSwitchButton = null;

        view7f090511.setOnClickListener(null);
        view7f090511 = null;
        view7f090512.setOnClickListener(null);
        view7f090512 = null;
        view7f090509.setOnClickListener(null);
        view7f090509 = null;
        view7f090506.setOnClickListener(null);
        view7f090506 = null;

        super.unbind();
    }
}

/*
 * Connects HelpCenterActivity to its layout with Butter Knife: it fills the one list field and
 * nulls it again in unbind, which may run only once.
 */
package com.ralbeno.lover.ui.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.ralbeno.lover.R;
import com.ralbeno.lover.base.BaseActivity_ViewBinding;

public class HelpCenterActivity_ViewBinding extends BaseActivity_ViewBinding {
    private HelpCenterActivity target;

    public HelpCenterActivity_ViewBinding(HelpCenterActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public HelpCenterActivity_ViewBinding(HelpCenterActivity target, View source) {
        super(target, source);

        this.target = target;

        // Throws if the layout has no rv_help_center or the view is not a RecyclerView, so a
        // missing list fails when the screen binds.
        target.mRvHelpCenter = Utils.findRequiredViewAsType(source, R.id.rv_help_center, "field 'mRvHelpCenter'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        HelpCenterActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mRvHelpCenter = null;

        super.unbind();
    }
}

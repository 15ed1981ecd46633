/*
 * Looks up UserInformActivity's list and empty-state views in a source view and assigns them to
 * its fields. unbind nulls the fields again and may run only once.
 */
package com.ralbeno.lover.ui.activity;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.ralbeno.lover.R;
import com.ralbeno.lover.base.BaseActivity_ViewBinding;

public class UserInformActivity_ViewBinding extends BaseActivity_ViewBinding {
    private UserInformActivity target;

    public UserInformActivity_ViewBinding(UserInformActivity target) {
        // Uses the window's decor view as the root for both lookups.
        this(target, target.getWindow().getDecorView());
    }

    public UserInformActivity_ViewBinding(UserInformActivity target, View source) {
        super(target, source);

        this.target = target;

        // Both lookups throw when the id is missing or the view has another class.
        target.mRvUserInform = Utils.findRequiredViewAsType(source, R.id.rv_user_inform, "field 'mRvUserInform'", RecyclerView.class);
        target.mLlInformEmpty = Utils.findRequiredViewAsType(source, R.id.ll_inform_empty, "field 'mLlInformEmpty'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        UserInformActivity target = this.target;
        // Throws on a second call, since the first call clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRvUserInform = null;
        target.mLlInformEmpty = null;

        super.unbind();
    }
}

/*
 * Binds BlockContentActivity's empty-state layout and RecyclerView fields from a source view,
 * which defaults to the window's decor view. unbind nulls both fields, throws if called twice, and
 * then hands over to the base binding.
 */
package com.ralbeno.lover.ui.activity;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.ralbeno.lover.R;
import com.ralbeno.lover.base.BaseActivity_ViewBinding;

public class BlockContentActivity_ViewBinding extends BaseActivity_ViewBinding {
    private BlockContentActivity target;

    public BlockContentActivity_ViewBinding(BlockContentActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Both views are required, so a missing or wrongly typed view fails binding at construction
     * time.
     */
    public BlockContentActivity_ViewBinding(BlockContentActivity target, View source) {
        super(target, source);

        this.target = target;

        target.mLlEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty_black_content, "field 'mLlEmpty'", LinearLayout.class);
        target.mRvBlackContent = Utils.findRequiredViewAsType(source, R.id.rv_black_content, "field 'mRvBlackContent'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        BlockContentActivity target = this.target;
        // A null target means unbind already ran, so a repeated call is rejected.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLlEmpty = null;
        target.mRvBlackContent = null;

        super.unbind();
    }
}

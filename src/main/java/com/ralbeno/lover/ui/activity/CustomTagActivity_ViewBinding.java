/*
 * Attaches a CustomTagActivity to its inflated layout with Butter Knife. The constructor looks up
 * the save button and the tag text box by id and stores them in the activity's fields. It also
 * sends clicks on the save button and the back icon to the activity's one onViewClicked method.
 * unbind undoes all of this and may run only once, after construction.
 */
package com.ralbeno.lover.ui.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.allen.library.SuperButton;
import com.ralbeno.lover.R;
import com.ralbeno.lover.base.BaseActivity_ViewBinding;

public class CustomTagActivity_ViewBinding extends BaseActivity_ViewBinding {
    /**
     * Holds the activity until unbind sets it to null; a null value means the bindings were
     * already cleared, and a second unbind throws.
     */
    private CustomTagActivity target;

    /**
     * Kept so unbind can remove the click listeners; the back icon has no field on the activity,
     * so this is the only reference to it.
     */
    private View saveTagView;
    private View backView;

    public CustomTagActivity_ViewBinding(CustomTagActivity target) {
        // The one-argument form searches the window's decor view, so each id is looked up across
        // the whole activity layout.
        this(target, target.getWindow().getDecorView());
    }

    public CustomTagActivity_ViewBinding(final CustomTagActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // findRequiredView throws if the id is missing from source; the quoted text names the
        // field and method in that error.
        view = Utils.findRequiredView(source, R.id.sb_save_tag, "field 'mSbSaveTag' and method 'onViewClicked'");
        target.mSbSaveTag = Utils.castView(view, R.id.sb_save_tag, "field 'mSbSaveTag'", SuperButton.class);
        saveTagView = view;
        // The debouncing listener drops rapid repeat taps, so a quick double tap reaches
        // onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mEdCustomTag = Utils.findRequiredViewAsType(source, R.id.ed_custom_tag, "field 'mEdCustomTag'", EditText.class);
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        CustomTagActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mSbSaveTag = null;
        target.mEdCustomTag = null;

        saveTagView.setOnClickListener(null);
        saveTagView = null;
        backView.setOnClickListener(null);
        backView = null;

        super.unbind();
    }
}

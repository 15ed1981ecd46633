/*
 * Connects NickNameAmendActivity to its layout. The constructor finds the save button and nickname
 * field, stores them in the activity's fields, and routes clicks on the save button and back image
 * to onViewClicked. unbind undoes all of this, and the one-argument constructor searches from the
 * window's decor view.
 */
package com.ralbeno.lover.ui.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.allen.library.SuperButton;
import com.ralbeno.lover.R;
import com.ralbeno.lover.base.BaseActivity_ViewBinding;

public class NickNameAmendActivity_ViewBinding extends BaseActivity_ViewBinding {
    private NickNameAmendActivity target;
    private View sbSaveNicknameView;
    private View ivBackView;

    public NickNameAmendActivity_ViewBinding(NickNameAmendActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public NickNameAmendActivity_ViewBinding(NickNameAmendActivity target, View source) {
        super(target, source);
        this.target = target;
        View view;
        // findRequiredView throws if the id is absent from the layout, so dropping a bound view
        // from the layout fails at binding time.
        view = Utils.findRequiredView(source, R.id.sb_save_nickname, "field 'mSbSave' and method 'onViewClicked'");
        target.mSbSave = Utils.castView(view, R.id.sb_save_nickname, "field 'mSbSave'", SuperButton.class);
        sbSaveNicknameView = view;
        // The debouncing listener ignores further clicks until the main thread has run once after
        // a click, which limits rapid double taps.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mEdNickName = Utils.findRequiredViewAsType(source, R.id.ed_nickname, "field 'mEdNickName'", EditText.class);
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
        ivBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {

        NickNameAmendActivity target = this.target;
        // Because the first unbind clears target, a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSbSave = null;
        target.mEdNickName = null;

        // These view references are kept only so their click listeners can be detached here.
        sbSaveNicknameView.setOnClickListener(null);
        sbSaveNicknameView = null;
        ivBackView.setOnClickListener(null);
        ivBackView = null;

        super.unbind();
    }
}

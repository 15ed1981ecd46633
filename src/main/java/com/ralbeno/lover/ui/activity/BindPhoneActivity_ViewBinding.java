/*
 * Binds BindPhoneActivity's fields to views found in a source view and wires debounced click
 * listeners on the bind button and the get-code view to onViewClicked. unbind reverses this: it
 * clears the fields, removes both listeners, hands over to the base binding, and throws if called
 * a second time.
 */
package com.ralbeno.lover.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralbeno.lover.R;
import com.ralbeno.lover.base.BaseActivity_ViewBinding;

public class BindPhoneActivity_ViewBinding extends BaseActivity_ViewBinding {
    /**
     * Set to null by unbind; a null value marks the binding as already cleared.
     */
    private BindPhoneActivity target;

    /**
     * The two clickable views are kept so that unbind can remove their listeners after the
     * activity fields are nulled.
     */
    private View bindPhoneView;
    private View tvGetCodeView;

    public BindPhoneActivity_ViewBinding(BindPhoneActivity target) {
        // Without an explicit source, views are looked up in the activity window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    public BindPhoneActivity_ViewBinding(final BindPhoneActivity target, View source) {
        super(target, source);

        this.target = target;

        // Each lookup is required: a missing id or a view of the wrong type fails binding, and the
        // quoted field name appears in the error message.
        target.mEdPhone = Utils.findRequiredViewAsType(source, R.id.ed_phone, "field 'mEdPhone'", EditText.class);
        target.mEdCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'mEdCode'", EditText.class);
        target.mGetCode = Utils.findRequiredViewAsType(source, R.id.ll_getCode, "field 'mGetCode'", LinearLayout.class);
        // A single lookup serves both the mBindPhone field and its click listener, so the same
        // view object is cast and listened to.
        View view = Utils.findRequiredView(source, R.id.ll_bind_phone, "field 'mBindPhone' and method 'onViewClicked'");
        target.mBindPhone = Utils.castView(view, R.id.ll_bind_phone, "field 'mBindPhone'", LinearLayout.class);
        bindPhoneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_get_Code, "field 'mTvCode' and method 'onViewClicked'");
        target.mTvCode = Utils.castView(view, R.id.tv_get_Code, "field 'mTvCode'", TextView.class);
        tvGetCodeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        BindPhoneActivity target = this.target;
        // A second unbind call fails here instead of dereferencing the already nulled views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mEdPhone = null;
        target.mEdCode = null;
        target.mGetCode = null;
        target.mBindPhone = null;
        target.mTvCode = null;

        bindPhoneView.setOnClickListener(null);
        bindPhoneView = null;
        tvGetCodeView.setOnClickListener(null);
        tvGetCodeView = null;

        super.unbind();
    }
}

/*
 * Binds the login screen's views onto a LoginActivity and wires its clickable views to the
 * activity's single click handler, on top of whatever the base binding sets up. The constructor
 * finds every view under a source view and stores it in the activity's fields. It also keeps its
 * own reference to each view that got a listener. unbind reverses all of this and may run only
 * once, since a second call throws.
 */
package com.ralbeno.lover.ui.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralbeno.lover.R;
import com.ralbeno.lover.base.BaseActivity_ViewBinding;

public class LoginActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Set in the constructor and cleared by unbind; null here marks the binding as already released.
   */
  private LoginActivity target;

  /**
   * Kept so unbind can detach the listeners after the activity's own fields have already been
   * nulled.
   */
  private View viewNextLogin;
  private View viewGetCode;
  private View viewPrivacy;
  private View viewRegister;

  public LoginActivity_ViewBinding(LoginActivity target) {
    // Uses the window's decor view as the search root, so every bound id must exist somewhere in
    // the activity's inflated window.
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or the view has another type, and the
    // quoted text names the field in the error message.
    target.mEdPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'mEdPhone'", EditText.class);
    target.mEdCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'mEdCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.rl_next_login, "field 'mNextLogin' and method 'onViewClicked'");
    target.mNextLogin = Utils.castView(view, R.id.rl_next_login, "field 'mNextLogin'", RelativeLayout.class);
    viewNextLogin = view;
    // Each of the four clickable views gets its own debouncing listener, and all of them forward
    // to the same onViewClicked, which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mCheckBox = Utils.findRequiredViewAsType(source, R.id.mCheckBox, "field 'mCheckBox'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.tv_register, "field 'mTvRegister' and method 'onViewClicked'");
    target.mTvRegister = Utils.castView(view, R.id.tv_register, "field 'mTvRegister'", TextView.class);
    viewRegister = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_privacy, "field 'mTvPrivacy' and method 'onViewClicked'");
    target.mTvPrivacy = Utils.castView(view, R.id.tv_privacy, "field 'mTvPrivacy'", TextView.class);
    viewPrivacy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_getCode, "field 'mTvCode' and method 'onViewClicked'");
    target.mTvCode = Utils.castView(view, R.id.tv_getCode, "field 'mTvCode'", TextView.class);
    viewGetCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mLlCheckDeal = Utils.findRequiredViewAsType(source, R.id.ll_check_deal, "field 'mLlCheckDeal'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // A second unbind finds target null and fails here instead of clearing the views twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEdPhone = null;
    target.mEdCode = null;
    target.mNextLogin = null;
    target.mCheckBox = null;
    target.mTvRegister = null;
    target.mTvPrivacy = null;
    target.mTvCode = null;
    target.mLlCheckDeal = null;

    // Listeners are removed through the stored view references, because the activity's fields were
    // set to null just above.
    viewNextLogin.setOnClickListener(null);
    viewNextLogin = null;
    viewRegister.setOnClickListener(null);
    viewRegister = null;
    viewPrivacy.setOnClickListener(null);
    viewPrivacy = null;
    viewGetCode.setOnClickListener(null);
    viewGetCode = null;

    // The base binding is released last, after this class's own fields.
    super.unbind();
  }
}

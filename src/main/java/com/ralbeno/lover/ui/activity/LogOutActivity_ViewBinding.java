/*
 * Connects the two clickable views of the logout layout to LogOutActivity.onViewClicked. Each view
 * is looked up by id under the source view, and the lookup throws if either is missing. Both views
 * are kept so unbind can remove their listeners. unbind may run only once and calls the base
 * binding last.
 */
package com.ralbeno.lover.ui.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralbeno.lover.R;
import com.ralbeno.lover.base.BaseActivity_ViewBinding;

public class LogOutActivity_ViewBinding extends BaseActivity_ViewBinding {
  private LogOutActivity target;

  private View llKeepUsingView;

  private View tvLoginOutView;

  public LogOutActivity_ViewBinding(LogOutActivity target) {
    // Views are looked up under the window's decor view, so the content view must be set before
    // construction.
    this(target, target.getWindow().getDecorView());
  }

  public LogOutActivity_ViewBinding(final LogOutActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ll_keep_using, "method 'onViewClicked'");
    llKeepUsingView = view;
    // Both listeners are debouncing, so a fast double tap on "keep using" or "log out" is handled
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_login_out, "method 'onViewClicked'");
    tvLoginOutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    // The cleared target marks the binding as released, so a second call throws instead of
    // dereferencing views that were already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    llKeepUsingView.setOnClickListener(null);
    llKeepUsingView = null;
    tvLoginOutView.setOnClickListener(null);
    tvLoginOutView = null;

    super.unbind();
  }
}

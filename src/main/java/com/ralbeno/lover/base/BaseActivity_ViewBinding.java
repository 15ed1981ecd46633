/*
 * Binds BaseActivity's optional title bar for ButterKnife: the one-argument constructor searches
 * the window's decor view, tb stays null when the layout has no titleBar, and unbind nulls it.
 */
package com.ralbeno.lover.base;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralbeno.lover.R;
import com.ralbeno.lover.custom.MyTiBar;

public class BaseActivity_ViewBinding implements Unbinder {
  private BaseActivity target;

  public BaseActivity_ViewBinding(BaseActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BaseActivity_ViewBinding(BaseActivity target, View source) {
    this.target = target;

    target.tb = Utils.findOptionalViewAsType(source, R.id.titleBar, "field 'tb'", MyTiBar.class);
  }

  @Override
  public void unbind() {
    BaseActivity target = this.target;
    // A second unbind call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tb = null;
  }
}

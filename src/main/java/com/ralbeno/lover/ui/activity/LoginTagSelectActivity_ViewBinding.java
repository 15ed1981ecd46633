/*
 * Connects LoginTagSelectActivity to its layout. The tag flow layout and the next button are
 * looked up and assigned to the activity's fields. The button gets a debounced click listener that
 * forwards to onViewClicked. The button view is also kept privately so that unbind can remove that
 * listener; unbind clears the fields and throws if it is called a second time.
 */
package com.ralbeno.lover.ui.activity;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralbeno.lover.R;
import com.ralbeno.lover.base.BaseActivity_ViewBinding;
import com.zhy.view.flowlayout.TagFlowLayout;

public class LoginTagSelectActivity_ViewBinding extends BaseActivity_ViewBinding {
  private LoginTagSelectActivity target;

  private View nextTagView;

  public LoginTagSelectActivity_ViewBinding(LoginTagSelectActivity target) {
    // The decor view is the search root, so the layout must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  public LoginTagSelectActivity_ViewBinding(final LoginTagSelectActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mTagLayout = Utils.findRequiredViewAsType(source, R.id.tag_layout, "field 'mTagLayout'", TagFlowLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.rl_next_tag, "field 'mRlNextTag' and method 'onViewClicked'");
    target.mRlNextTag = Utils.castView(view, R.id.rl_next_tag, "field 'mRlNextTag'", RelativeLayout.class);
    nextTagView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    LoginTagSelectActivity target = this.target;
    // target doubles as the bound flag and is nulled before anything else is released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTagLayout = null;
    target.mRlNextTag = null;

    // Removing the listener stops the view from keeping a reference to the activity.
    nextTagView.setOnClickListener(null);
    nextTagView = null;

    super.unbind();
  }
}

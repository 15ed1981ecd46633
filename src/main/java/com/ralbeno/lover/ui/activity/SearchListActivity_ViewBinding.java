/*
 * Binds the search screen's views and click handlers for a SearchListActivity using Butter Knife's
 * internal helpers. The constructor looks up each view under a root view, stores it in the
 * activity's fields, and routes the close, cancel and back clicks to the activity's onViewClicked.
 * unbind reverses this by clearing the fields and listeners, and can run only once per binding.
 */
package com.ralbeno.lover.ui.activity;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralbeno.lover.R;
import com.ralbeno.lover.base.BaseActivity_ViewBinding;

/**
 * Keeps its own references to the three clickable views because the back view has no activity
 * field, and unbind needs all three to detach their listeners.
 */
public class SearchListActivity_ViewBinding extends BaseActivity_ViewBinding {
  private SearchListActivity target;

  private View viewSearchBack;

  private View viewSearchClose;

  private View viewSearchCancel;

  /**
   * Uses the window's decor view as the root, so every bound id must be somewhere in the
   * activity's whole view tree.
   */
  public SearchListActivity_ViewBinding(SearchListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Required lookups throw if an id is missing or has the wrong type, so a layout change surfaces
   * here rather than as a later null field.
   */
  public SearchListActivity_ViewBinding(final SearchListActivity target, View source) {
    super(target, source);

    this.target = target;

    target.autoSearch = Utils.findRequiredViewAsType(source, R.id.auto_search, "field 'autoSearch'", AutoCompleteTextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.iv_search_close, "field 'mSearchClose' and method 'onViewClicked'");
    target.mSearchClose = Utils.castView(view, R.id.iv_search_close, "field 'mSearchClose'", ImageView.class);
    viewSearchClose = view;
    // The debouncing listener filters rapid repeat taps before forwarding the view to the
    // activity's shared handler, which tells the views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_search_cancel, "field 'mTxtSearch' and method 'onViewClicked'");
    target.mTxtSearch = Utils.castView(view, R.id.tv_search_cancel, "field 'mTxtSearch'", TextView.class);
    viewSearchCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mRvUserSearch = Utils.findRequiredViewAsType(source, R.id.rv_user_search, "field 'mRvUserSearch'", RecyclerView.class);
    target.mLlEmptySearch = Utils.findRequiredViewAsType(source, R.id.ll_empty_search, "field 'mLlEmptySearch'", LinearLayout.class);
    // The back view is bound for its click only; the activity gets no field for it.
    view = Utils.findRequiredView(source, R.id.ll_search_back, "method 'onViewClicked'");
    viewSearchBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    SearchListActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.autoSearch = null;
    target.mSearchClose = null;
    target.mTxtSearch = null;
    target.mRvUserSearch = null;
    target.mLlEmptySearch = null;

    // Listeners are removed because each anonymous listener captures the activity, which would
    // otherwise stay reachable from the views.
    viewSearchClose.setOnClickListener(null);
    viewSearchClose = null;
    viewSearchCancel.setOnClickListener(null);
    viewSearchCancel = null;
    viewSearchBack.setOnClickListener(null);
    viewSearchBack = null;

    super.unbind();
  }
}

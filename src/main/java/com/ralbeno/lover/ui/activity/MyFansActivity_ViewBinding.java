/*
 * Binds the fans list, refresh layout, header, footer and empty-data view of a MyFansActivity to
 * its fields, after the BaseActivity_ViewBinding parent does its own binding. unbind nulls these
 * fields and then defers to the parent. The stored target makes unbinding a one-time step.
 */
package com.ralbeno.lover.ui.activity;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.ralbeno.lover.R;
import com.ralbeno.lover.base.BaseActivity_ViewBinding;

public class MyFansActivity_ViewBinding extends BaseActivity_ViewBinding {
  private MyFansActivity target;

  @UiThread
  public MyFansActivity_ViewBinding(MyFansActivity target) {
    // Uses the window's decor view as the root for every id lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyFansActivity_ViewBinding(MyFansActivity target, View source) {
    super(target, source);

    this.target = target;

    // Fails with an error naming 'mRvMyFans' if rv_list is missing or is not a RecyclerView.
    target.mRvMyFans = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRvMyFans'", RecyclerView.class);
    target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.pager_smartRefreshLayout, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
    target.mHeader = Utils.findRequiredViewAsType(source, R.id.smart_header, "field 'mHeader'", ClassicsHeader.class);
    target.mFooter = Utils.findRequiredViewAsType(source, R.id.smart_foot, "field 'mFooter'", ClassicsFooter.class);
    target.mLlEmptyData = Utils.findRequiredViewAsType(source, R.id.ll_empty_data, "field 'mLlEmptyData'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    MyFansActivity target = this.target;
    // Target is nulled right after this check, so a second unbind fails here instead of clearing
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvMyFans = null;
    target.mSmartRefreshLayout = null;
    target.mHeader = null;
    target.mFooter = null;
    target.mLlEmptyData = null;

    // Runs after this class's fields are cleared, so the parent releases its views last.
    super.unbind();
  }
}

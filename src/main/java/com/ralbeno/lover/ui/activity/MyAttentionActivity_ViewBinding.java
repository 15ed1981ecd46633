/*
 * Connects the views of a MyAttentionActivity to its fields, then releases them, on top of
 * whatever the BaseActivity_ViewBinding parent binds. The constructor looks up each required view
 * by id in the source view and casts it to the field's type. unbind nulls those fields and then
 * lets the parent clear its own. Each binding can be unbound once; a second call throws.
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

public class MyAttentionActivity_ViewBinding extends BaseActivity_ViewBinding {
  private MyAttentionActivity target;

  @UiThread
  public MyAttentionActivity_ViewBinding(MyAttentionActivity target) {
    // Binds against the window's decor view, so every view in the activity's layout can be found
    // by id.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyAttentionActivity_ViewBinding(MyAttentionActivity target, View source) {
    // The parent binds first, so the base class's views are set before this class's own lookups
    // run.
    super(target, source);

    this.target = target;

    // The quoted text names the field in the error raised when the id is missing from the layout.
    target.mRvMyAttention = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRvMyAttention'", RecyclerView.class);
    target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.pager_smartRefreshLayout, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
    target.mHeader = Utils.findRequiredViewAsType(source, R.id.smart_header, "field 'mHeader'", ClassicsHeader.class);
    target.mFooter = Utils.findRequiredViewAsType(source, R.id.smart_foot, "field 'mFooter'", ClassicsFooter.class);
    target.mLlEmptyData = Utils.findRequiredViewAsType(source, R.id.ll_empty_data, "field 'mLlEmptyData'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    MyAttentionActivity target = this.target;
    // The stored target is the single-use marker: it is nulled just below, so a repeated unbind
    // fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvMyAttention = null;
    target.mSmartRefreshLayout = null;
    target.mHeader = null;
    target.mFooter = null;
    target.mLlEmptyData = null;

    super.unbind();
  }
}

/*
 * Connects the recharge-record screen's list and empty-state views to VipRecordActivity's fields,
 * and clears them again on unbind. The screen has no click bindings.
 */
package com.ralbeno.lover.ui.activity;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.ralbeno.lover.R;
import com.ralbeno.lover.base.BaseActivity_ViewBinding;

public class VipRecordActivity_ViewBinding extends BaseActivity_ViewBinding {
  private VipRecordActivity target;

  public VipRecordActivity_ViewBinding(VipRecordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public VipRecordActivity_ViewBinding(VipRecordActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mRvRecord = Utils.findRequiredViewAsType(source, R.id.rv_record_list, "field 'mRvRecord'", RecyclerView.class);
    target.mEmptyData = Utils.findRequiredViewAsType(source, R.id.ll_empty_data, "field 'mEmptyData'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    VipRecordActivity target = this.target;
    // A repeat unbind throws here. this.target is nulled before the fields, so any later call is
    // caught as well.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvRecord = null;
    target.mEmptyData = null;

    super.unbind();
  }
}

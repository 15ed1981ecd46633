/*
 * Looks up the activity's RecyclerView, RadioGroup, seven RadioButtons and EditText by ID, assigns
 * them to its fields, and clears those fields again on unbind.
 */
package com.ralbeno.lover.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.ralbeno.lover.R;
import com.ralbeno.lover.base.BaseActivity_ViewBinding;

public class ReportOthersActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ReportOthersActivity target;

  @UiThread
  public ReportOthersActivity_ViewBinding(ReportOthersActivity target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReportOthersActivity_ViewBinding(ReportOthersActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup is required: a missing view or wrong type fails with an error naming the field
    // in the message.
    target.mRvReportOthers = Utils.findRequiredViewAsType(source, R.id.rv_report_others, "field 'mRvReportOthers'", RecyclerView.class);
    target.rg_group = Utils.findRequiredViewAsType(source, R.id.rg_group, "field 'rg_group'", RadioGroup.class);
    target.mButton1 = Utils.findRequiredViewAsType(source, R.id.rb_btn1, "field 'mButton1'", RadioButton.class);
    target.mButton2 = Utils.findRequiredViewAsType(source, R.id.rb_btn2, "field 'mButton2'", RadioButton.class);
    target.mButton3 = Utils.findRequiredViewAsType(source, R.id.rb_btn3, "field 'mButton3'", RadioButton.class);
    target.mButton4 = Utils.findRequiredViewAsType(source, R.id.rb_btn4, "field 'mButton4'", RadioButton.class);
    target.mButton5 = Utils.findRequiredViewAsType(source, R.id.rb_btn5, "field 'mButton5'", RadioButton.class);
    target.mButton6 = Utils.findRequiredViewAsType(source, R.id.rb_btn6, "field 'mButton6'", RadioButton.class);
    target.mButton7 = Utils.findRequiredViewAsType(source, R.id.rb_btn7, "field 'mButton7'", RadioButton.class);
    target.mEdContent = Utils.findRequiredViewAsType(source, R.id.et_content_str, "field 'mEdContent'", EditText.class);
  }

  @Override
  public void unbind() {
    ReportOthersActivity target = this.target;
    // A second unbind throws, since target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvReportOthers = null;
    target.rg_group = null;
    target.mButton1 = null;
    target.mButton2 = null;
    target.mButton3 = null;
    target.mButton4 = null;
    target.mButton5 = null;
    target.mButton6 = null;
    target.mButton7 = null;
    target.mEdContent = null;

    // Field references are dropped before the base class clears its own bindings.
    super.unbind();
  }
}

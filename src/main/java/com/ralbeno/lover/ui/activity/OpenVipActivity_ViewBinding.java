/*
 * Binds OpenVipActivity's profile, plan grid and agreement checkbox views to its fields and sends
 * taps on six controls to its onViewClicked method. The constructor finds each view by resource id
 * under a root view and keeps every clickable view in a field of its own. unbind clears the
 * activity's fields, detaches each listener and then releases the base binding; it works once per
 * binding and a second call throws.
 */
package com.ralbeno.lover.ui.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mikhaellopez.circularimageview.CircularImageView;
import com.ralbeno.lover.R;
import com.ralbeno.lover.base.BaseActivity_ViewBinding;

public class OpenVipActivity_ViewBinding extends BaseActivity_ViewBinding {
  private OpenVipActivity target;

  private View backView;

  private View recordView;

  private View goPaymentView;

  private View returnBuyView;

  private View registerView;

  private View privacyView;

  public OpenVipActivity_ViewBinding(OpenVipActivity target) {
    // The decor view is used as the search root, so the content view must be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  public OpenVipActivity_ViewBinding(final OpenVipActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Each required lookup throws if its id is missing from the layout or has the wrong class; the
    // string names the field in that error.
    target.mRvSelectMeal = Utils.findRequiredViewAsType(source, R.id.rv_select_meal, "field 'mRvSelectMeal'", RecyclerView.class);
    target.mHeader = Utils.findRequiredViewAsType(source, R.id.civ_header, "field 'mHeader'", CircularImageView.class);
    target.mNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'mNickname'", TextView.class);
    target.mVipType = Utils.findRequiredViewAsType(source, R.id.tv_vip_type, "field 'mVipType'", TextView.class);
    target.mVipDate = Utils.findRequiredViewAsType(source, R.id.tv_vip_date, "field 'mVipDate'", TextView.class);
    target.mCheckBox = Utils.findRequiredViewAsType(source, R.id.mCheckBox, "field 'mCheckBox'", CheckBox.class);
    target.mUserVipLogo = Utils.findRequiredViewAsType(source, R.id.iv_user_vip_logo, "field 'mUserVipLogo'", ImageView.class);
    // These six views only get click handlers, so no cast is done and only the descriptions name
    // the method.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    backView = view;
    // Debounced so a quick double tap calls onViewClicked once, which keeps one tap from starting
    // two payment or agreement requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_record, "method 'onViewClicked'");
    recordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_go_payment, "method 'onViewClicked'");
    goPaymentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Bound like the others, so a tap here also goes to onViewClicked.
    view = Utils.findRequiredView(source, R.id.tv_return_buy, "method 'onViewClicked'");
    returnBuyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_register, "method 'onViewClicked'");
    registerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_privacy, "method 'onViewClicked'");
    privacyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    OpenVipActivity target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so a repeated call fails at the check above.
    this.target = null;

    target.mRvSelectMeal = null;
    target.mHeader = null;
    target.mNickname = null;
    target.mVipType = null;
    target.mVipDate = null;
    target.mCheckBox = null;
    target.mUserVipLogo = null;

    // Removing listeners drops the anonymous classes that hold the activity.
    backView.setOnClickListener(null);
    backView = null;
    recordView.setOnClickListener(null);
    recordView = null;
    goPaymentView.setOnClickListener(null);
    goPaymentView = null;
    returnBuyView.setOnClickListener(null);
    returnBuyView = null;
    registerView.setOnClickListener(null);
    registerView = null;
    privacyView.setOnClickListener(null);
    privacyView = null;

    // The parent unbinds last, after this class has cleared its own fields.
    super.unbind();
  }
}

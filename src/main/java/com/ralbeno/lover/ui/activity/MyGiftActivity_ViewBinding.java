/*
 * Binds the record list, the empty-state views and the two tab buttons of a MyGiftActivity to its
 * fields. It also routes clicks on both buttons to the activity's onViewClicked through debouncing
 * listeners. The button views are kept in their own fields so unbind can detach the listeners
 * after nulling the activity fields. The parent binding is released last, and a second unbind
 * throws.
 */
package com.ralbeno.lover.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.allen.library.SuperButton;
import com.ralbeno.lover.R;
import com.ralbeno.lover.base.BaseActivity_ViewBinding;

public class MyGiftActivity_ViewBinding extends BaseActivity_ViewBinding {
  private MyGiftActivity target;

  /**
   * Kept only so unbind can remove the click listener from this button.
   */
  private View receiveGiftView;

  /**
   * The send button's view, held for the same listener removal in unbind.
   */
  private View sendGiftView;

  @UiThread
  public MyGiftActivity_ViewBinding(MyGiftActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyGiftActivity_ViewBinding(final MyGiftActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mRvGiftRecord = Utils.findRequiredViewAsType(source, R.id.rv_gift_record, "field 'mRvGiftRecord'", RecyclerView.class);
    View view;
    // Looks up the view once and uses it both as the field value and as the click source; the
    // message names both uses in case the id is missing.
    view = Utils.findRequiredView(source, R.id.super_receive_gift, "field 'superReceiveGift' and method 'onViewClicked'");
    // Casting fails with an error if the view with this id is not a SuperButton.
    target.superReceiveGift = Utils.castView(view, R.id.super_receive_gift, "field 'superReceiveGift'", SuperButton.class);
    receiveGiftView = view;
    // Butter Knife's debouncing listener ignores a tap that arrives while an earlier one is still
    // being handled, so fast double taps call onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // Both buttons call the same method; it tells them apart by the clicked view's id.
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.super_send_gift, "field 'superSendGift' and method 'onViewClicked'");
    target.superSendGift = Utils.castView(view, R.id.super_send_gift, "field 'superSendGift'", SuperButton.class);
    sendGiftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.mLlEmptyData = Utils.findRequiredViewAsType(source, R.id.ll_empty_data, "field 'mLlEmptyData'", LinearLayout.class);
    target.mIvGiftEmpty = Utils.findRequiredViewAsType(source, R.id.iv_gift_empty, "field 'mIvGiftEmpty'", ImageView.class);
    target.mTvGiftEmpty = Utils.findRequiredViewAsType(source, R.id.tv_gift_empty, "field 'mTvGiftEmpty'", TextView.class);
  }

  @Override
  public void unbind() {
    MyGiftActivity target = this.target;
    // The target is nulled just below, so a repeated unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvGiftRecord = null;
    target.superReceiveGift = null;
    target.superSendGift = null;
    target.mLlEmptyData = null;
    target.mIvGiftEmpty = null;
    target.mTvGiftEmpty = null;

    // Removing the listeners stops the buttons from keeping the anonymous listeners, which hold
    // the activity, alive.
    receiveGiftView.setOnClickListener(null);
    receiveGiftView = null;
    sendGiftView.setOnClickListener(null);
    sendGiftView = null;

    // Called only after this class has cleared its own fields and listeners.
    super.unbind();
  }
}

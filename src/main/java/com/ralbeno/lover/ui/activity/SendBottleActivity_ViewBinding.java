/*
 * Binds the views of SendBottleActivity's layout to the activity's fields and routes clicks on
 * three row layouts to its onViewClicked. Construction looks each view up by resource id inside
 * the given root and assigns it to the target field. ButterKnife's Utils throws if a required view
 * is missing or has the wrong type. The three clickable views are also kept in this object so
 * unbind can detach their listeners after nulling the target fields. unbind works once: it clears
 * the target reference first, so a second call throws.
 */
package com.ralbeno.lover.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mikhaellopez.circularimageview.CircularImageView;
import com.ralbeno.lover.R;
import com.ralbeno.lover.base.BaseActivity_ViewBinding;

public class SendBottleActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Kept so unbind can null the activity's fields; it is set to null in unbind, which marks the
   * bindings as cleared.
   */
  private SendBottleActivity target;

  /**
   * The clickable views are held here and not read back from the target, because unbind nulls the
   * target fields before it removes the listeners.
   */
  private View leftVoiceMsgView;

  private View rightVoiceMsgView;

  private View sendPillowTalkView;

  /**
   * Uses the window's decor view as the root, so every id is searched across the whole window.
   */
  public SendBottleActivity_ViewBinding(SendBottleActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SendBottleActivity_ViewBinding(final SendBottleActivity target, View source) {
    // The base binding runs first and binds the views it owns before this subclass binds its own.
    super(target, source);

    this.target = target;

    View view;
    target.mCivLeftHeader = Utils.findRequiredViewAsType(source, R.id.civ_left_header, "field 'mCivLeftHeader'", CircularImageView.class);
    target.mCivRightHeader = Utils.findRequiredViewAsType(source, R.id.civ_right_header, "field 'mCivRightHeader'", CircularImageView.class);
    target.mLeftName = Utils.findRequiredViewAsType(source, R.id.tv_left_name, "field 'mLeftName'", TextView.class);
    target.mRightName = Utils.findRequiredViewAsType(source, R.id.tv_right_name, "field 'mRightName'", TextView.class);
    target.mLeftContent = Utils.findRequiredViewAsType(source, R.id.tv_left_content, "field 'mLeftContent'", TextView.class);
    target.mRightContent = Utils.findRequiredViewAsType(source, R.id.tv_right_content, "field 'mRightContent'", TextView.class);
    // The description string only feeds the error message when the id is missing; the single
    // lookup is reused for the cast, the stored view and the listener.
    view = Utils.findRequiredView(source, R.id.ll_left_voice_msg, "field 'mLeftVoiceMsg' and method 'onViewClicked'");
    target.mLeftVoiceMsg = Utils.castView(view, R.id.ll_left_voice_msg, "field 'mLeftVoiceMsg'", LinearLayout.class);
    leftVoiceMsgView = view;
    // The debouncing listener ignores a click that arrives while an earlier one is still pending,
    // so a quick double tap reaches the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All three listeners call the same handler with the clicked view, so the activity must
        // branch on the view's id.
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_right_voice_msg, "field 'mRightVoiceMsg' and method 'onViewClicked'");
    target.mRightVoiceMsg = Utils.castView(view, R.id.ll_right_voice_msg, "field 'mRightVoiceMsg'", LinearLayout.class);
    rightVoiceMsgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mIvLeftVoice = Utils.findRequiredViewAsType(source, R.id.iv_left_voice, "field 'mIvLeftVoice'", ImageView.class);
    target.mIvRightVoice = Utils.findRequiredViewAsType(source, R.id.iv_right_voice, "field 'mIvRightVoice'", ImageView.class);
    target.mLeftVoiceTime = Utils.findRequiredViewAsType(source, R.id.tv_left_voice_time, "field 'mLeftVoiceTime'", TextView.class);
    target.mRightVoiceTime = Utils.findRequiredViewAsType(source, R.id.tv_right_voice_time, "field 'mRightVoiceTime'", TextView.class);
    target.mEmptyReply = Utils.findRequiredViewAsType(source, R.id.ll_empty_reply, "field 'mEmptyReply'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_send_pillow_talk, "field 'mLlSendChat' and method 'onViewClicked'");
    target.mLlSendChat = Utils.castView(view, R.id.ll_send_pillow_talk, "field 'mLlSendChat'", LinearLayout.class);
    sendPillowTalkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    SendBottleActivity target = this.target;
    // Guards against a second unbind, since the target is nulled below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCivLeftHeader = null;
    target.mCivRightHeader = null;
    target.mLeftName = null;
    target.mRightName = null;
    target.mLeftContent = null;
    target.mRightContent = null;
    target.mLeftVoiceMsg = null;
    target.mRightVoiceMsg = null;
    target.mIvLeftVoice = null;
    target.mIvRightVoice = null;
    target.mLeftVoiceTime = null;
    target.mRightVoiceTime = null;
    target.mEmptyReply = null;
    target.mLlSendChat = null;

    // Removing the listeners drops the anonymous classes that capture the activity.
    leftVoiceMsgView.setOnClickListener(null);
    leftVoiceMsgView = null;
    rightVoiceMsgView.setOnClickListener(null);
    rightVoiceMsgView = null;
    sendPillowTalkView.setOnClickListener(null);
    sendPillowTalkView = null;

    // The base class clears its own bindings last, after this subclass has cleared its fields.
    super.unbind();
  }
}

/*
 * Connects the voice-matching screen's layout to fields on VoiceMatchingActivity and routes taps
 * on nine views to its onViewClicked. The constructor looks up each view once under a root view.
 * Views that take clicks are kept in their own fields, so unbind can detach the listeners. unbind
 * nulls the activity's view fields, removes and drops the listeners, then lets the base binding
 * clear its own part. The binding can be unbound only once.
 */
package com.ralbeno.lover.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mikhaellopez.circularimageview.CircularImageView;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;
import com.ralbeno.lover.R;
import com.ralbeno.lover.base.BaseActivity_ViewBinding;

public class VoiceMatchingActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Non-null until unbind. Its null value marks the bindings as cleared and makes a second unbind
   * throw.
   */
  private VoiceMatchingActivity target;

  /**
   * The nine views that received click listeners. backView, closeSafetyTipsView and
   * voiceHangUpView back no activity field and exist only so their listeners can be removed.
   */
  private View voiceTriggerView;
  private View handsFreeView;
  private View leftHeaderView;
  private View textChatView;
  private View vipFlagView;
  private View openGiftView;
  private View backView;
  private View closeSafetyTipsView;
  private View voiceHangUpView;

  /**
   * Uses the window's decor view as the search root, so the activity's layout must already be in
   * the window.
   */
  public VoiceMatchingActivity_ViewBinding(VoiceMatchingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * The base class binds first, then each id is resolved in order under source. A missing id or a
   * view of the wrong type makes ButterKnife's Utils throw IllegalStateException right away,
   * naming the field or method in its message.
   */
  public VoiceMatchingActivity_ViewBinding(final VoiceMatchingActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mVoiceDuration = Utils.findRequiredViewAsType(source, R.id.tv_voice_duration, "field 'mVoiceDuration'", TextView.class);
    // The same view fills the field, is stored for unbind and gets the listener. The description
    // names both uses, so a failure message points at either one.
    view = Utils.findRequiredView(source, R.id.iv_voice_recording_trigger, "field 'mVoiceTrigger' and method 'onViewClicked'");
    target.mVoiceTrigger = Utils.castView(view, R.id.iv_voice_recording_trigger, "field 'mVoiceTrigger'", ImageView.class);
    voiceTriggerView = view;
    // DebouncingOnClickListener drops repeat clicks that arrive before the previous one is
    // handled. All nine listeners call the same onViewClicked, which must branch on the view it is
    // passed.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_hands_free, "field 'mHandsFree' and method 'onViewClicked'");
    target.mHandsFree = Utils.castView(view, R.id.iv_hands_free, "field 'mHandsFree'", ImageView.class);
    handsFreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Display-only views get a field but no listener. mCivRightHeader, for example, is bound
    // further down without a click, unlike the left header.
    target.mSelectVolume = Utils.findRequiredViewAsType(source, R.id.tv_select_volume, "field 'mSelectVolume'", TextView.class);
    target.mSelectSpeaker = Utils.findRequiredViewAsType(source, R.id.tv_select_speaker, "field 'mSelectSpeaker'", TextView.class);
    target.mFlCloseTips = Utils.findRequiredViewAsType(source, R.id.fl_close_tips, "field 'mFlCloseTips'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.civ_left_header, "field 'mCivLeftHeader' and method 'onViewClicked'");
    target.mCivLeftHeader = Utils.castView(view, R.id.civ_left_header, "field 'mCivLeftHeader'", CircularImageView.class);
    leftHeaderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mCivRightHeader = Utils.findRequiredViewAsType(source, R.id.civ_right_header, "field 'mCivRightHeader'", CircularImageView.class);
    target.mLeftSex = Utils.findRequiredViewAsType(source, R.id.ll_left_sex, "field 'mLeftSex'", LinearLayout.class);
    target.mRightSex = Utils.findRequiredViewAsType(source, R.id.ll_right_sex, "field 'mRightSex'", LinearLayout.class);
    target.mLeftNickname = Utils.findRequiredViewAsType(source, R.id.tv_left_nickname, "field 'mLeftNickname'", TextView.class);
    target.mRightNickname = Utils.findRequiredViewAsType(source, R.id.tv_right_nickname, "field 'mRightNickname'", TextView.class);
    target.mLeftAge = Utils.findRequiredViewAsType(source, R.id.tv_left_age, "field 'mLeftAge'", TextView.class);
    target.mRightAge = Utils.findRequiredViewAsType(source, R.id.tv_right_age, "field 'mRightAge'", TextView.class);
    target.mLeftConstellation = Utils.findRequiredViewAsType(source, R.id.tv_left_constellation, "field 'mLeftConstellation'", TextView.class);
    target.mRightConstellation = Utils.findRequiredViewAsType(source, R.id.tv_right_constellation, "field 'mRightConstellation'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_text_chat, "field 'mLlTextChat' and method 'onViewClicked'");
    target.mLlTextChat = Utils.castView(view, R.id.ll_text_chat, "field 'mLlTextChat'", LinearLayout.class);
    textChatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_vip_flag, "field 'mIvVipFlag' and method 'onViewClicked'");
    target.mIvVipFlag = Utils.castView(view, R.id.iv_vip_flag, "field 'mIvVipFlag'", ImageView.class);
    vipFlagView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mRvRandomMsg = Utils.findRequiredViewAsType(source, R.id.rv_random_msg, "field 'mRvRandomMsg'", RecyclerView.class);
    target.circularProgressBar = Utils.findRequiredViewAsType(source, R.id.chat_circular_progress, "field 'circularProgressBar'", CircularProgressBar.class);
    // Bound as a field only, so taps on this image are not sent to onViewClicked from here.
    target.mStartTextChat = Utils.findRequiredViewAsType(source, R.id.iv_start_pillow_talk, "field 'mStartTextChat'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_open_gift, "field 'mLlOpenGift' and method 'onViewClicked'");
    target.mLlOpenGift = Utils.castView(view, R.id.ll_open_gift, "field 'mLlOpenGift'", LinearLayout.class);
    openGiftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Click-only binding: the activity has no field for this view, and backView is the only
    // reference to it.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close_safety_tips, "method 'onViewClicked'");
    closeSafetyTipsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_voice_hang_up, "method 'onViewClicked'");
    voiceHangUpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    VoiceMatchingActivity target = this.target;
    // Throws when unbind is called again, because this.target was set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls each field set in the constructor so the activity no longer refers to its views. They
    // must not be used after unbind.
    target.mVoiceDuration = null;
    target.mVoiceTrigger = null;
    target.mHandsFree = null;
    target.mSelectVolume = null;
    target.mSelectSpeaker = null;
    target.mFlCloseTips = null;
    target.mCivLeftHeader = null;
    target.mCivRightHeader = null;
    target.mLeftSex = null;
    target.mRightSex = null;
    target.mLeftNickname = null;
    target.mRightNickname = null;
    target.mLeftAge = null;
    target.mRightAge = null;
    target.mLeftConstellation = null;
    target.mRightConstellation = null;
    target.mLlTextChat = null;
    target.mIvVipFlag = null;
    target.mRvRandomMsg = null;
    target.circularProgressBar = null;
    target.mStartTextChat = null;
    target.mLlOpenGift = null;

    // Each listener is removed before its view reference is dropped. The listeners capture the
    // target, so leaving them on the views would keep the activity reachable through its views.
    voiceTriggerView.setOnClickListener(null);
    voiceTriggerView = null;
    handsFreeView.setOnClickListener(null);
    handsFreeView = null;
    leftHeaderView.setOnClickListener(null);
    leftHeaderView = null;
    textChatView.setOnClickListener(null);
    textChatView = null;
    vipFlagView.setOnClickListener(null);
    vipFlagView = null;
    openGiftView.setOnClickListener(null);
    openGiftView = null;
    backView.setOnClickListener(null);
    backView = null;
    closeSafetyTipsView.setOnClickListener(null);
    closeSafetyTipsView = null;
    voiceHangUpView.setOnClickListener(null);
    voiceHangUpView = null;

    // The base binding is released after this class's fields and listeners are cleared.
    super.unbind();
  }
}

/*
 * Binds the views of an ObtainBottleActivity layout to its fields and sends taps on three areas to
 * its onViewClicked method. The constructor looks up each view by resource id under a root view,
 * casting where a field needs a specific type. It also keeps the three clickable views in its own
 * fields so unbind can detach their listeners later. unbind reverses every step and works once per
 * binding; a second call throws. The base binding is set up first and released last.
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

public class ObtainBottleActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ObtainBottleActivity target;

  private View leftVoiceMsgView;

  private View rightVoiceMsgView;

  private View sendPillowTalkView;

  public ObtainBottleActivity_ViewBinding(ObtainBottleActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public ObtainBottleActivity_ViewBinding(final ObtainBottleActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view is not of the given class; the
    // quoted string names the field in that error.
    target.mCivLeftHeader = Utils.findRequiredViewAsType(source, R.id.civ_left_header, "field 'mCivLeftHeader'", CircularImageView.class);
    target.mCivRightHeader = Utils.findRequiredViewAsType(source, R.id.civ_right_header, "field 'mCivRightHeader'", CircularImageView.class);
    target.mLeftName = Utils.findRequiredViewAsType(source, R.id.tv_left_name, "field 'mLeftName'", TextView.class);
    target.mRightName = Utils.findRequiredViewAsType(source, R.id.tv_right_name, "field 'mRightName'", TextView.class);
    target.mLeftContent = Utils.findRequiredViewAsType(source, R.id.tv_left_content, "field 'mLeftContent'", TextView.class);
    target.mRightContent = Utils.findRequiredViewAsType(source, R.id.tv_right_content, "field 'mRightContent'", TextView.class);
    // Fetched and cast in two steps because this view feeds both a field and a click handler, and
    // the description names both in any error.
    view = Utils.findRequiredView(source, R.id.ll_left_voice_msg, "field 'mLeftVoiceMsg' and method 'onViewClicked'");
    target.mLeftVoiceMsg = Utils.castView(view, R.id.ll_left_voice_msg, "field 'mLeftVoiceMsg'", LinearLayout.class);
    // Kept here as well as on the target so unbind can still reach the view to clear its listener
    // after target fields are nulled.
    leftVoiceMsgView = view;
    // DebouncingOnClickListener drops a tap that arrives while another debounced tap is still
    // pending, so quick double taps reach onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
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
    // This area only gets a click handler; the activity has no field for it, so nothing is cast.
    view = Utils.findRequiredView(source, R.id.ll_send_pillow_talk, "method 'onViewClicked'");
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
    ObtainBottleActivity target = this.target;
    // The target reference is the marker of a live binding; null means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else so a repeated unbind hits the check above.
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

    // Removing the listeners drops the anonymous classes that capture the activity, so the views
    // no longer keep it reachable.
    leftVoiceMsgView.setOnClickListener(null);
    leftVoiceMsgView = null;
    rightVoiceMsgView.setOnClickListener(null);
    rightVoiceMsgView = null;
    sendPillowTalkView.setOnClickListener(null);
    sendPillowTalkView = null;

    // The parent unbinds after this class has cleared its own fields.
    super.unbind();
  }
}

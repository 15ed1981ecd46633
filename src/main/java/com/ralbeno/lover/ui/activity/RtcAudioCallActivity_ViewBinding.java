/*
 * Binds RtcAudioCallActivity's view fields and click handlers to the views of its layout,
 * following the ButterKnife generated-binding pattern. The constructor finds each required view by
 * id under a root view and casts it into the target's field. For eight clickable views it also
 * installs a DebouncingOnClickListener that forwards every click to target.onViewClicked. Those
 * eight views are kept in this class's own fields so that unbind can later detach their listeners.
 * unbind clears the target's fields and listeners, then calls the base class, and can succeed only
 * once per binding.
 */
package com.ralbeno.lover.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mikhaellopez.circularimageview.CircularImageView;
import com.ralbeno.lover.R;
import com.ralbeno.lover.base.BaseActivity_ViewBinding;

public class RtcAudioCallActivity_ViewBinding extends BaseActivity_ViewBinding {
    /**
     * Activity whose fields are filled in here; unbind sets this to null, which is how a second
     * unbind is detected.
     */
    private RtcAudioCallActivity target;

    /**
     * Clickable views are kept only so unbind can remove their listeners; the last three (reject,
     * accept, hang-up) have no matching field on the activity.
     */
    private View backView;
    private View cancelView;
    private View getBackView;
    private View voiceTriggerView;
    private View handsFreeView;
    private View rejectView;
    private View acceptView;
    private View voiceHangUpView;

    public RtcAudioCallActivity_ViewBinding(RtcAudioCallActivity target) {
        // Uses the window's decor view as the search root, so every id looked up below must exist
        // somewhere in the activity's content.
        this(target, target.getWindow().getDecorView());
    }

    public RtcAudioCallActivity_ViewBinding(final RtcAudioCallActivity target, View first) {
        // The base binding runs first and binds the parent class's views before this subclass
        // binds its own.
        super(target, first);

        this.target = target;

        View view;
        // findRequiredView throws if the id is not found, and the description string is used only
        // in that error message.
        view = Utils.findRequiredView(first, R.id.iv_back, "field 'mBack' and method 'onViewClicked'");
        target.mBack = Utils.castView(view, R.id.iv_back, "field 'mBack'", ImageView.class);
        backView = view;
        // The debouncing listener ignores further clicks until the main thread has handled the
        // current one, so a fast double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Every listener calls the same method, so onViewClicked must tell the buttons
                // apart by the clicked view's id.
                target.onViewClicked(p0);
            }
        });
        // These display-only views are found and cast in one step, with no listener and no entry
        // in the fields above.
        target.mCivUserHeader = Utils.findRequiredViewAsType(first, R.id.civ_user_header, "field 'mCivUserHeader'", CircularImageView.class);
        target.mTvNickname = Utils.findRequiredViewAsType(first, R.id.tv_call_user, "field 'mTvNickname'", TextView.class);
        target.mLlUserSex = Utils.findRequiredViewAsType(first, R.id.ll_my_letter_sex, "field 'mLlUserSex'", LinearLayout.class);
        target.mUserAge = Utils.findRequiredViewAsType(first, R.id.tv_my_age, "field 'mUserAge'", TextView.class);
        target.mUserConstellation = Utils.findRequiredViewAsType(first, R.id.tv_my_constellation, "field 'mUserConstellation'", TextView.class);
        target.mUserArea = Utils.findRequiredViewAsType(first, R.id.tv_user_area, "field 'mUserArea'", TextView.class);
        target.mUserCallComment = Utils.findRequiredViewAsType(first, R.id.tv_call_comment, "field 'mUserCallComment'", TextView.class);
        target.mInviteOperation = Utils.findRequiredViewAsType(first, R.id.ll_invited_operation, "field 'mInviteOperation'", LinearLayout.class);
        target.mLlReject = Utils.findRequiredViewAsType(first, R.id.lly_reject, "field 'mLlReject'", LinearLayout.class);
        target.mLlAccept = Utils.findRequiredViewAsType(first, R.id.lly_accept, "field 'mLlAccept'", LinearLayout.class);
        view = Utils.findRequiredView(first, R.id.lly_cancel, "field 'mLlCancel' and method 'onViewClicked'");
        target.mLlCancel = Utils.castView(view, R.id.lly_cancel, "field 'mLlCancel'", LinearLayout.class);
        cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(first, R.id.lly_get_back, "field 'mLlGetBack' and method 'onViewClicked'");
        target.mLlGetBack = Utils.castView(view, R.id.lly_get_back, "field 'mLlGetBack'", LinearLayout.class);
        getBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(first, R.id.iv_voice_recording_trigger, "field 'mVoiceTrigger' and method 'onViewClicked'");
        target.mVoiceTrigger = Utils.castView(view, R.id.iv_voice_recording_trigger, "field 'mVoiceTrigger'", ImageView.class);
        voiceTriggerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(first, R.id.iv_hands_free, "field 'mHandsFree' and method 'onViewClicked'");
        target.mHandsFree = Utils.castView(view, R.id.iv_hands_free, "field 'mHandsFree'", ImageView.class);
        handsFreeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mRlOpenChat = Utils.findRequiredViewAsType(first, R.id.rl_open_chat, "field 'mRlOpenChat'", RelativeLayout.class);
        target.mVoiceDuration = Utils.findRequiredViewAsType(first, R.id.tv_voice_duration, "field 'mVoiceDuration'", TextView.class);
        target.mIvChatBg = Utils.findRequiredViewAsType(first, R.id.iv_chat_bg, "field 'mIvChatBg'", ImageView.class);
        // Reject, accept and hang-up are clickable but are not stored on the activity, so the
        // description names only the method.
        view = Utils.findRequiredView(first, R.id.iv_reject, "method 'onViewClicked'");
        rejectView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(first, R.id.iv_accept, "method 'onViewClicked'");
        acceptView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(first, R.id.iv_voice_hang_up, "method 'onViewClicked'");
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
        // The local copy lets this.target be cleared before the fields are nulled; a null value
        // here means unbind has already run.
        RtcAudioCallActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the activity's view references lets the views be collected even if the activity
        // object outlives its layout.
        target.mBack = null;
        target.mCivUserHeader = null;
        target.mTvNickname = null;
        target.mLlUserSex = null;
        target.mUserAge = null;
        target.mUserConstellation = null;
        target.mUserArea = null;
        target.mUserCallComment = null;
        target.mInviteOperation = null;
        target.mLlReject = null;
        target.mLlAccept = null;
        target.mLlCancel = null;
        target.mLlGetBack = null;
        target.mVoiceTrigger = null;
        target.mHandsFree = null;
        target.mRlOpenChat = null;
        target.mVoiceDuration = null;
        target.mIvChatBg = null;

        // Listeners are removed so the views no longer hold the anonymous listeners, each of which
        // captures target.
        backView.setOnClickListener(null);
        backView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
        getBackView.setOnClickListener(null);
        getBackView = null;
        voiceTriggerView.setOnClickListener(null);
        voiceTriggerView = null;
        handsFreeView.setOnClickListener(null);
        handsFreeView = null;
        rejectView.setOnClickListener(null);
        rejectView = null;
        acceptView.setOnClickListener(null);
        acceptView = null;
        voiceHangUpView.setOnClickListener(null);
        voiceHangUpView = null;

        // The base-class bindings are released last, which is the reverse of the constructor,
        // where they were bound first.
        super.unbind();
    }
}

/*
 * Binds the pillow-talk send screen's views to fields on the activity and sends their clicks to
 * one handler. The constructor looks up each view by id in the source hierarchy and casts it to
 * the declared widget type. For nine of them it installs a debounced click listener that forwards
 * to target.onViewClicked, and keeps the view so the listener can be removed later. unbind
 * reverses this by clearing the target's sixteen fields, detaching each listener and dropping the
 * views, then letting the base binding clean up; it can run only once per binding.
 */
package com.ralbeno.lover.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mikhaellopez.circularimageview.CircularImageView;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;
import com.ralbeno.lover.R;
import com.ralbeno.lover.base.BaseActivity_ViewBinding;
import com.ralbeno.lover.widget.PlEditText;

public class PillowTalkSendActivity_ViewBinding extends BaseActivity_ViewBinding {
    /**
     * Held so unbind can null the activity's fields; unbind sets it to null, and that is how a
     * second unbind is detected.
     */
    private PillowTalkSendActivity target;

    /**
     * Views that carry click listeners, kept only so unbind can detach the listeners;
     * sendPillowTalkView has no matching field on the activity.
     */
    private View recordTimeView;
    private View recordUnderwayView;
    private View recordStartView;
    private View recordingBgView;
    private View recordingDelView;
    private View recordingUpdateView;
    private View recordReadView;
    private View delTalkRecordView;
    private View sendPillowTalkView;

    /**
     * Binds against the window's decor view, so the whole activity layout is searched; the content
     * view must already be set or the required lookups below throw.
     */
    public PillowTalkSendActivity_ViewBinding(PillowTalkSendActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public PillowTalkSendActivity_ViewBinding(final PillowTalkSendActivity target, View source) {
        // The base binding runs first, on the same target and source.
        super(target, source);

        this.target = target;

        // findRequiredViewAsType throws, quoting the given description, if the id is missing or
        // the view has another type. A layout change that drops one of these ids therefore fails
        // at bind time instead of leaving a null field.
        target.circularProgressBar = Utils.findRequiredViewAsType(source, R.id.circular_progress, "field 'circularProgressBar'", CircularProgressBar.class);
        // Views that are both a field and a click target are found once as a plain View and then
        // cast for the field. The same View object is kept for listener removal.
        View view = Utils.findRequiredView(source, R.id.tv_recording_time, "field 'mRecordTime' and method 'onViewClicked'");
        target.mRecordTime = Utils.castView(view, R.id.tv_recording_time, "field 'mRecordTime'", TextView.class);
        recordTimeView = view;
        // Debounced, so a repeat tap arriving before the first one is handled is dropped. All nine
        // listeners call the same onViewClicked, which has to tell views apart by the clicked
        // view's id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_recording_underway, "field 'mRecordUnderway' and method 'onViewClicked'");
        target.mRecordUnderway = Utils.castView(view, R.id.ll_recording_underway, "field 'mRecordUnderway'", LinearLayout.class);
        recordUnderwayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_recording_start, "field 'mRecordStart' and method 'onViewClicked'");
        target.mRecordStart = Utils.castView(view, R.id.ll_recording_start, "field 'mRecordStart'", LinearLayout.class);
        recordStartView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // Field only; this layout has no click handler on it.
        target.mRecordOpen = Utils.findRequiredViewAsType(source, R.id.ll_recording_open, "field 'mRecordOpen'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.iv_recording_bg, "field 'mRecordingBg' and method 'onViewClicked'");
        target.mRecordingBg = Utils.castView(view, R.id.iv_recording_bg, "field 'mRecordingBg'", ImageView.class);
        recordingBgView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_recording_del, "field 'mRecordingDel' and method 'onViewClicked'");
        target.mRecordingDel = Utils.castView(view, R.id.iv_recording_del, "field 'mRecordingDel'", ImageView.class);
        recordingDelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_recording_update, "field 'mRecordingUpdate' and method 'onViewClicked'");
        target.mRecordingUpdate = Utils.castView(view, R.id.iv_recording_update, "field 'mRecordingUpdate'", ImageView.class);
        recordingUpdateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // Fields without click handling.
        target.mRecordingDate = Utils.findRequiredViewAsType(source, R.id.tv_recording_date, "field 'mRecordingDate'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_recording_read, "field 'mRecordRead' and method 'onViewClicked'");
        target.mRecordRead = Utils.castView(view, R.id.ll_recording_read, "field 'mRecordRead'", LinearLayout.class);
        recordReadView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_del_talk_recording, "field 'mDelTalkRecord' and method 'onViewClicked'");
        target.mDelTalkRecord = Utils.castView(view, R.id.iv_del_talk_recording, "field 'mDelTalkRecord'", ImageView.class);
        delTalkRecordView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // These five are plain field bindings with no listeners.
        target.mSendTreeHole = Utils.findRequiredViewAsType(source, R.id.ed_send_tree_hole, "field 'mSendTreeHole'", PlEditText.class);
        target.mCivHeader = Utils.findRequiredViewAsType(source, R.id.civ_header, "field 'mCivHeader'", CircularImageView.class);
        target.mUserNickname = Utils.findRequiredViewAsType(source, R.id.tv_user_nickname, "field 'mUserNickname'", TextView.class);
        target.mSendContent = Utils.findRequiredViewAsType(source, R.id.tv_send_content_num, "field 'mSendContent'", TextView.class);
        target.mAudioState = Utils.findRequiredViewAsType(source, R.id.iv_audio_state, "field 'mAudioState'", ImageView.class);
        // The send control is looked up only for its click listener, so the activity gets no field
        // for it and unbind only detaches its listener.
        view = Utils.findRequiredView(source, R.id.ll_send_pillow_talk, "method 'onViewClicked'");
        sendPillowTalkView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        PillowTalkSendActivity target = this.target;
        // A second unbind throws here instead of failing on the already-null views below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the work below, so any later unbind call hits the check above.
        this.target = null;

        // After this, code in the activity that reads these fields gets null instead of the views.
        target.circularProgressBar = null;
        target.mRecordTime = null;
        target.mRecordUnderway = null;
        target.mRecordStart = null;
        target.mRecordOpen = null;
        target.mRecordingBg = null;
        target.mRecordingDel = null;
        target.mRecordingUpdate = null;
        target.mRecordingDate = null;
        target.mRecordRead = null;
        target.mDelTalkRecord = null;
        target.mSendTreeHole = null;
        target.mCivHeader = null;
        target.mUserNickname = null;
        target.mSendContent = null;
        target.mAudioState = null;

        // Each listener references the activity through target, so it is detached before the view
        // reference is dropped.
        recordTimeView.setOnClickListener(null);
        recordTimeView = null;
        recordUnderwayView.setOnClickListener(null);
        recordUnderwayView = null;
        recordStartView.setOnClickListener(null);
        recordStartView = null;
        recordingBgView.setOnClickListener(null);
        recordingBgView = null;
        recordingDelView.setOnClickListener(null);
        recordingDelView = null;
        recordingUpdateView.setOnClickListener(null);
        recordingUpdateView = null;
        recordReadView.setOnClickListener(null);
        recordReadView = null;
        delTalkRecordView.setOnClickListener(null);
        delTalkRecordView = null;
        sendPillowTalkView.setOnClickListener(null);
        sendPillowTalkView = null;

        // Base cleanup runs last, after this class's own bindings are gone.
        super.unbind();
    }
}

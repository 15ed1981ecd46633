/*
 * Connects TreeHoleDetailActivity to its layout. The constructor finds each required view in the
 * source view and stores it in the activity's fields. Eight clickable views each get a debouncing
 * listener that forwards to the activity's single onViewClicked handler. Those eight views are
 * also kept in this object's own fields so that unbind can detach their listeners. Construction
 * must come before unbind, and unbind may run only once: it nulls the activity's fields, removes
 * the listeners and then calls the base class's unbind.
 */
package com.ralbeno.lover.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mikhaellopez.circularimageview.CircularImageView;
import com.ralbeno.lover.R;
import com.ralbeno.lover.audioModel.AudioRecorderButton;
import com.ralbeno.lover.base.BaseActivity_ViewBinding;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

/**
 * Binds the views and click handlers of TreeHoleDetailActivity (activity_tree_hole_detail).
 */
public class TreeHoleDetailActivity_ViewBinding extends BaseActivity_ViewBinding {
    /**
     * The activity whose fields are filled. Unbind sets this to null, which is how a second unbind
     * is detected.
     */
    private TreeHoleDetailActivity target;

    /**
     * Each of these eight fields holds one clicked view so unbind can remove its listener. Views
     * that are only fields are not kept here, because they have no listener to clear.
     */
    private View view7f0e0158;
    private View view7f0e016d;
    private View view7f0e012e;
    private View view7f0e0268;
    private View view7f0e00c5;
    private View view7f0e00bb;
    private View view7f0e014c;
    private View view7f0e015a;

    /**
     * Binds against the activity's window decor view, so every id is searched across the whole
     * window content.
     */
    public TreeHoleDetailActivity_ViewBinding(TreeHoleDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public TreeHoleDetailActivity_ViewBinding(final TreeHoleDetailActivity target, View source) {
        // The base binding runs first, before any of this class's own lookups.
        super(target, source);

        // Stored before any lookup, because unbind depends on it being non-null.
        this.target = target;

        View view;
        // findRequiredViewAsType throws when the id is absent or the view has the wrong type, and
        // the quoted field description goes into the message. A single missing view therefore
        // stops the whole binding.
        target.mSmartHeader = Utils.findRequiredViewAsType(source, R.id.tree_hole_detail_smartHeader, "field 'mSmartHeader'", ClassicsHeader.class);
        target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.tree_hole_detail_smartRefreshLayout, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
        target.mCivHeader = Utils.findRequiredViewAsType(source, R.id.civ_header, "field 'mCivHeader'", CircularImageView.class);
        target.mVoiceReading = Utils.findRequiredViewAsType(source, R.id.ll_voice_reading, "field 'mVoiceReading'", LinearLayout.class);
        target.mUserTalkContent = Utils.findRequiredViewAsType(source, R.id.tv_talk_content, "field 'mUserTalkContent'", TextView.class);
        // For a view that is both a field and a click target, the view is found once and then
        // cast. The same instance serves as the field value, the stored reference and the owner of
        // the listener.
        view = Utils.findRequiredView(source, R.id.ll_voice_msg, "field 'mLlVoiceMsg' and method 'onViewClicked'");
        target.mLlVoiceMsg = Utils.castView(view, R.id.ll_voice_msg, "field 'mLlVoiceMsg'", LinearLayout.class);
        view7f0e016d = view;
        // DebouncingOnClickListener suppresses rapid repeated clicks before calling doClick, so a
        // double tap does not run onViewClicked twice in a row.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Every listener forwards to the same onViewClicked, so the activity has to switch
                // on the view's id to tell the clicks apart.
                target.onViewClicked(p0);
            }
        });
        // Field-only views need no stored reference, because unbind only has to null the
        // activity's field for them.
        target.mVoiceDuration = Utils.findRequiredViewAsType(source, R.id.tv_voice_duration, "field 'mVoiceDuration'", TextView.class);
        target.mUserNickname = Utils.findRequiredViewAsType(source, R.id.tv_user_nickname, "field 'mUserNickname'", TextView.class);
        target.mReplyContent = Utils.findRequiredViewAsType(source, R.id.ed_reply_content, "field 'mReplyContent'", EditText.class);
        target.mAudioRecord = Utils.findRequiredViewAsType(source, R.id.audio_record, "field 'mAudioRecord'", AudioRecorderButton.class);
        target.mIvLeftVoice = Utils.findRequiredViewAsType(source, R.id.iv_left_voice, "field 'mIvLeftVoice'", ImageView.class);
        target.mReplyVoice = Utils.findRequiredViewAsType(source, R.id.rl_reply_voice, "field 'mReplyVoice'", RelativeLayout.class);
        target.mRecordingDuration = Utils.findRequiredViewAsType(source, R.id.tv_recording_times, "field 'mRecordingDuration'", TextView.class);
        target.mIvRightVoice = Utils.findRequiredViewAsType(source, R.id.iv_right_voice, "field 'mIvRightVoice'", ImageView.class);
        target.mRecordTime = Utils.findRequiredViewAsType(source, R.id.tv_recording_time, "field 'mRecordTime'", TextView.class);
        target.mLookNum = Utils.findRequiredViewAsType(source, R.id.tv_look_num, "field 'mLookNum'", TextView.class);
        target.mReplyNum = Utils.findRequiredViewAsType(source, R.id.tv_reply_num, "field 'mReplyNum'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_send_msg_hole, "field 'mSendHoleMsg' and method 'onViewClicked'");
        target.mSendHoleMsg = Utils.castView(view, R.id.tv_send_msg_hole, "field 'mSendHoleMsg'", TextView.class);
        view7f0e0268 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mReadSelect = Utils.findRequiredViewAsType(source, R.id.ll_read_select, "field 'mReadSelect'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.ll_recording_player, "field 'mRecordingPlayer' and method 'onViewClicked'");
        target.mRecordingPlayer = Utils.castView(view, R.id.ll_recording_player, "field 'mRecordingPlayer'", LinearLayout.class);
        view7f0e014c = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_start_voice, "field 'mStartVoice' and method 'onViewClicked'");
        target.mStartVoice = Utils.castView(view, R.id.ll_start_voice, "field 'mStartVoice'", LinearLayout.class);
        view7f0e015a = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // ll_send_msg and the three views after it are bound only for clicks. The activity gets no
        // field for them, and only this binding keeps a reference.
        view = Utils.findRequiredView(source, R.id.ll_send_msg, "method 'onViewClicked'");
        view7f0e0158 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_in_batch, "method 'onViewClicked'");
        view7f0e012e = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_go_reply_voice, "method 'onViewClicked'");
        view7f0e00c5 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_del_voice, "method 'onViewClicked'");
        view7f0e00bb = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // The target is copied into a local and the field is nulled first, so a second unbind
        // throws IllegalStateException instead of clearing everything twice.
        TreeHoleDetailActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing these fields means the activity no longer holds the layout's views after
        // unbind. Any later use of them sees null.
        target.mSmartHeader = null;
        target.mSmartRefreshLayout = null;
        target.mCivHeader = null;
        target.mVoiceReading = null;
        target.mUserTalkContent = null;
        target.mLlVoiceMsg = null;
        target.mVoiceDuration = null;
        target.mUserNickname = null;
        target.mReplyContent = null;
        target.mAudioRecord = null;
        target.mIvLeftVoice = null;
        target.mReplyVoice = null;
        target.mRecordingDuration = null;
        target.mIvRightVoice = null;
        target.mRecordTime = null;
        target.mLookNum = null;
        target.mReplyNum = null;
        target.mSendHoleMsg = null;
        target.mReadSelect = null;
        target.mRecordingPlayer = null;
        target.mStartVoice = null;

        // Removes the listener from each of the eight stored views. This requires that the
        // constructor finished, since a stored view left null would throw here.
        view7f0e0158.setOnClickListener(null);
        view7f0e0158 = null;
        view7f0e016d.setOnClickListener(null);
        view7f0e016d = null;
        view7f0e012e.setOnClickListener(null);
        view7f0e012e = null;
        view7f0e0268.setOnClickListener(null);
        view7f0e0268 = null;
        view7f0e00c5.setOnClickListener(null);
        view7f0e00c5 = null;
        view7f0e00bb.setOnClickListener(null);
        view7f0e00bb = null;
        view7f0e014c.setOnClickListener(null);
        view7f0e014c = null;
        view7f0e015a.setOnClickListener(null);
        view7f0e015a = null;

        // The base class is unbound last, after this class's own fields are cleared.
        super.unbind();
    }
}

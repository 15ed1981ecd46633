/*
 * Connects a DynamicDetailsActivity to the views of its post detail screen with Butter Knife. The
 * constructor calls the base binding first, then fills twenty-seven activity fields: post content,
 * author header, media, tags, counters, and the comment list and input. It attaches a debounced
 * click listener to six views, and every listener calls the activity's single onViewClicked with
 * the tapped view, so that method must tell them apart. unbind clears the fields, removes the
 * listeners and then calls the base unbind. It must run exactly once, after construction.
 */
package com.ralbeno.lover.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.effective.android.panel.view.panel.PanelView;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.ralbeno.lover.R;
import com.ralbeno.lover.base.BaseActivity_ViewBinding;
import com.ralbeno.lover.custom.ExpandTextView;
import com.ralbeno.lover.widget.AutoScrollView;
import com.ralbeno.lover.widget.NineGridListLayout;
import com.zhy.view.flowlayout.TagFlowLayout;

import xyz.doikki.videocontroller.component.PrepareView;

public class DynamicDetailsActivity_ViewBinding extends BaseActivity_ViewBinding {
    /**
     * Non-null from construction until unbind. unbind treats null as proof that the bindings were
     * already released and throws if it finds it.
     */
    private DynamicDetailsActivity target;

    /**
     * These six fields keep the clickable views so unbind can remove their listeners. Three of the
     * views (comment, praise, feedback) have no activity field, so these references are the only
     * handles on them.
     */
    private View commentSendView;
    private View attentionTaView;
    private View shareView;
    private View commentView;
    private View praiseView;
    private View feedbackView;

    public DynamicDetailsActivity_ViewBinding(DynamicDetailsActivity target) {
        // Binds against the decor view, which contains the whole window, so every id is searched
        // across the full activity layout.
        this(target, target.getWindow().getDecorView());
    }

    public DynamicDetailsActivity_ViewBinding(final DynamicDetailsActivity target, View source) {
        // The base binding runs first, so the fields BaseActivity declares are set before this
        // class fills its own.
        super(target, source);

        this.target = target;

        // A single local is reused for each clickable view. Each one is stored in its own field
        // before the next lookup overwrites the local.
        View view;
        target.mExpandContent = Utils.findRequiredViewAsType(source, R.id.etv_content, "field 'mExpandContent'", ExpandTextView.class);
        target.emotionBtn = Utils.findRequiredViewAsType(source, R.id.emotion_btn, "field 'emotionBtn'", ImageView.class);
        target.bottomAction = Utils.findRequiredViewAsType(source, R.id.bottom_action, "field 'bottomAction'", LinearLayout.class);
        target.editText = Utils.findRequiredViewAsType(source, R.id.edit_text, "field 'editText'", EditText.class);
        // The view is both a field and a click source, so it is looked up once as a plain View and
        // then cast. castView throws if the view is not an ImageView, and the quoted text names
        // the field in that error.
        view = Utils.findRequiredView(source, R.id.iv_comment_send, "field 'mCommentSend' and method 'onViewClicked'");
        target.mCommentSend = Utils.castView(view, R.id.iv_comment_send, "field 'mCommentSend'", ImageView.class);
        commentSendView = view;
        // The debounced listener ignores a second tap that arrives before the first one is
        // handled, so one tap sends at most one comment.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Each findRequiredViewAsType call performs the lookup and the cast in one step. If the id
        // is missing or the view has another type, construction stops with an exception that names
        // the field.
        target.mPanelEmotion = Utils.findRequiredViewAsType(source, R.id.panel_emotion, "field 'mPanelEmotion'", PanelView.class);
        target.mCivHeader = Utils.findRequiredViewAsType(source, R.id.civ_header, "field 'mCivHeader'", CircularImageView.class);
        target.mNickname = Utils.findRequiredViewAsType(source, R.id.tv_user_nickname, "field 'mNickname'", TextView.class);
        target.mUserSex = Utils.findRequiredViewAsType(source, R.id.iv_user_sex, "field 'mUserSex'", ImageView.class);
        target.mLittleVip = Utils.findRequiredViewAsType(source, R.id.iv_little_vip, "field 'mLittleVip'", ImageView.class);
        target.mConstellation = Utils.findRequiredViewAsType(source, R.id.tv_come_from, "field 'mConstellation'", TextView.class);
        target.mPrepareView = Utils.findRequiredViewAsType(source, R.id.prepare_view, "field 'mPrepareView'", PrepareView.class);
        target.mPlayerContainer = Utils.findRequiredViewAsType(source, R.id.player_container, "field 'mPlayerContainer'", FrameLayout.class);
        target.mFlowLayout = Utils.findRequiredViewAsType(source, R.id.tag_layout, "field 'mFlowLayout'", TagFlowLayout.class);
        target.mCommentNum = Utils.findRequiredViewAsType(source, R.id.tv_article_comment_num, "field 'mCommentNum'", TextView.class);
        target.mGiveLikeNum = Utils.findRequiredViewAsType(source, R.id.tv_article_give_num, "field 'mGiveLikeNum'", TextView.class);
        target.mIvGiveLike = Utils.findRequiredViewAsType(source, R.id.iv_give_like, "field 'mIvGiveLike'", ImageView.class);
        target.nineGridLayout = Utils.findRequiredViewAsType(source, R.id.ng_layout, "field 'nineGridLayout'", NineGridListLayout.class);
        target.mUserAddress = Utils.findRequiredViewAsType(source, R.id.tv_user_address, "field 'mUserAddress'", TextView.class);
        target.mLlUserAddress = Utils.findRequiredViewAsType(source, R.id.ll_user_address, "field 'mLlUserAddress'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.iv_attention_ta, "field 'mIvAttentionTa' and method 'onViewClicked'");
        target.mIvAttentionTa = Utils.castView(view, R.id.iv_attention_ta, "field 'mIvAttentionTa'", ImageView.class);
        attentionTaView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mAutoView = Utils.findRequiredViewAsType(source, R.id.auto_view, "field 'mAutoView'", AutoScrollView.class);
        view = Utils.findRequiredView(source, R.id.ll_gambit_share, "field 'mLlShare' and method 'onViewClicked'");
        target.mLlShare = Utils.castView(view, R.id.ll_gambit_share, "field 'mLlShare'", LinearLayout.class);
        shareView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mRvComment = Utils.findRequiredViewAsType(source, R.id.rv_comment, "field 'mRvComment'", RecyclerView.class);
        target.mLlEmptyComment = Utils.findRequiredViewAsType(source, R.id.ll_empty_article_comment, "field 'mLlEmptyComment'", LinearLayout.class);
        target.mTvAllCommentNum = Utils.findRequiredViewAsType(source, R.id.tv_comment_num, "field 'mTvAllCommentNum'", TextView.class);
        target.mRlCommentData = Utils.findRequiredViewAsType(source, R.id.rl_comment_data, "field 'mRlCommentData'", RelativeLayout.class);
        // No field receives this view; it is bound only for its click, and the quoted text names
        // only the method.
        view = Utils.findRequiredView(source, R.id.ll_gambit_comment, "method 'onViewClicked'");
        commentView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_gambit_praise, "method 'onViewClicked'");
        praiseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_feedback, "method 'onViewClicked'");
        feedbackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        // The target is copied to a local and the field is nulled before any work starts, so a
        // repeated unbind fails at the null check.
        DynamicDetailsActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // The binding nulls each activity field, so the activity keeps no references to views
        // after unbind.
        target.mExpandContent = null;
        target.emotionBtn = null;
        target.bottomAction = null;
        target.editText = null;
        target.mCommentSend = null;
        target.mPanelEmotion = null;
        target.mCivHeader = null;
        target.mNickname = null;
        target.mUserSex = null;
        target.mLittleVip = null;
        target.mConstellation = null;
        target.mPrepareView = null;
        target.mPlayerContainer = null;
        target.mFlowLayout = null;
        target.mCommentNum = null;
        target.mGiveLikeNum = null;
        target.mIvGiveLike = null;
        target.nineGridLayout = null;
        target.mUserAddress = null;
        target.mLlUserAddress = null;
        target.mIvAttentionTa = null;
        target.mAutoView = null;
        target.mLlShare = null;
        target.mRvComment = null;
        target.mLlEmptyComment = null;
        target.mTvAllCommentNum = null;
        target.mRlCommentData = null;

        // Each listener is removed before its reference is dropped. Otherwise the view would keep
        // calling onViewClicked on an activity that has been unbound.
        commentSendView.setOnClickListener(null);
        commentSendView = null;
        attentionTaView.setOnClickListener(null);
        attentionTaView = null;
        shareView.setOnClickListener(null);
        shareView = null;
        commentView.setOnClickListener(null);
        commentView = null;
        praiseView.setOnClickListener(null);
        praiseView = null;
        feedbackView.setOnClickListener(null);
        feedbackView = null;

        // The base unbind runs last, the reverse of the constructor, so the base bindings are
        // cleared only after this class's bindings.
        super.unbind();
    }
}

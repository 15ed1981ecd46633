/*
 * Binds views from the issue-dynamic layout onto IssueDynamicActivity's fields and sends clicks on
 * four views to its single onViewClicked handler. The constructor looks each view up by resource
 * id under the source view, using ButterKnife's required-view lookups, which throw if an id is
 * missing or has the wrong type. It keeps the clickable views so unbind can detach their listeners
 * later. unbind may run only once: it clears the target's fields, removes the listeners, then
 * calls the base binding's unbind.
 */
package com.ralbeno.lover.ui.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.allen.library.SuperButton;
import com.effective.android.panel.view.panel.PanelView;
import com.ralbeno.lover.R;
import com.ralbeno.lover.base.BaseActivity_ViewBinding;
import com.ralbeno.lover.widget.PlEditText;
import com.zhy.view.flowlayout.TagFlowLayout;

public class IssueDynamicActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Activity that receives the bindings; unbind sets it to null, which is how a second unbind is
   * detected.
   */
  private IssueDynamicActivity target;

  /**
   * Kept only so unbind can remove this view's click listener; the same holds for the other three
   * View fields below.
   */
  private View sbIssueArticleView;

  private View llAddLocationView;

  private View ivBackView;

  private View ivIssueSelectPlayView;

  public IssueDynamicActivity_ViewBinding(IssueDynamicActivity target) {
    // The window's decor view is the lookup root, so the activity's content view must already be
    // set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public IssueDynamicActivity_ViewBinding(final IssueDynamicActivity target, View source) {
    // The base binding runs first, so any views it binds are in place before this class's own
    // lookups.
    super(target, source);

    this.target = target;

    target.mRvIssueDynamic = Utils.findRequiredViewAsType(source, R.id.rv_dynamic, "field 'mRvIssueDynamic'", RecyclerView.class);
    target.mFlowLayout = Utils.findRequiredViewAsType(source, R.id.tag_layout, "field 'mFlowLayout'", TagFlowLayout.class);
    target.mIssueContent = Utils.findRequiredViewAsType(source, R.id.ed_issue_content, "field 'mIssueContent'", PlEditText.class);
    View view;
    // The description text is used only in the exception message when the id is missing from the
    // layout.
    view = Utils.findRequiredView(source, R.id.sb_issue_article, "field 'mSbIssue' and method 'onViewClicked'");
    target.mSbIssue = Utils.castView(view, R.id.sb_issue_article, "field 'mSbIssue'", SuperButton.class);
    sbIssueArticleView = view;
    // DebouncingOnClickListener ignores further clicks that arrive before the current click has
    // been handled, so a quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // Every bound click goes to the same handler, which has to tell the views apart by id.
        target.onViewClicked(clicked);
      }
    });
    target.mCbVisible = Utils.findRequiredViewAsType(source, R.id.cb_visible, "field 'mCbVisible'", CheckBox.class);
    target.mSendContent = Utils.findRequiredViewAsType(source, R.id.tv_sign_txt_num, "field 'mSendContent'", TextView.class);
    target.emotionBtn = Utils.findRequiredViewAsType(source, R.id.iv_issue_select_emj, "field 'emotionBtn'", ImageView.class);
    target.mLlEmotion = Utils.findRequiredViewAsType(source, R.id.ll_emotion_click, "field 'mLlEmotion'", LinearLayout.class);
    target.mPanelEmotion = Utils.findRequiredViewAsType(source, R.id.panel_emotion, "field 'mPanelEmotion'", PanelView.class);
    view = Utils.findRequiredView(source, R.id.ll_add_location, "field 'mLlAddLocation' and method 'onViewClicked'");
    target.mLlAddLocation = Utils.castView(view, R.id.ll_add_location, "field 'mLlAddLocation'", LinearLayout.class);
    llAddLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mIvAddLocation = Utils.findRequiredViewAsType(source, R.id.iv_add_location, "field 'mIvAddLocation'", ImageView.class);
    target.mTvAddLocation = Utils.findRequiredViewAsType(source, R.id.tv_add_location, "field 'mTvAddLocation'", TextView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitle'", TextView.class);
    // Only a listener is bound here; the back icon and the play icon below have no field on the
    // target.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_issue_select_play, "method 'onViewClicked'");
    ivIssueSelectPlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    IssueDynamicActivity target = this.target;
    // The target reference doubles as the bound flag, so a second unbind throws instead of
    // touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvIssueDynamic = null;
    target.mFlowLayout = null;
    target.mIssueContent = null;
    target.mSbIssue = null;
    target.mCbVisible = null;
    target.mSendContent = null;
    target.emotionBtn = null;
    target.mLlEmotion = null;
    target.mPanelEmotion = null;
    target.mLlAddLocation = null;
    target.mIvAddLocation = null;
    target.mTvAddLocation = null;
    target.mTitle = null;

    // Removing the listeners needs the kept View references, because the target's fields are
    // cleared above and the back and play views never had target fields.
    sbIssueArticleView.setOnClickListener(null);
    sbIssueArticleView = null;
    llAddLocationView.setOnClickListener(null);
    llAddLocationView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    ivIssueSelectPlayView.setOnClickListener(null);
    ivIssueSelectPlayView = null;

    // The base unbind runs last, after this class has released its own state.
    super.unbind();
  }
}

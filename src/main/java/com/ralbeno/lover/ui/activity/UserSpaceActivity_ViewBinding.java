/*
 * Connects the user-space screen's layout views to fields on UserSpaceActivity and sends taps on
 * eight of them to the activity's onViewClicked. The constructor does all lookups in one pass
 * against a root view and keeps each clickable view in its own field, so that unbind can remove
 * that view's listener later. unbind runs in reverse: it clears the activity's view fields,
 * detaches and drops the listeners, then hands off to the base binding. The binding is good for
 * one unbind only.
 */
package com.ralbeno.lover.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.ralbeno.lover.R;
import com.ralbeno.lover.base.BaseActivity_ViewBinding;
import com.zhy.view.flowlayout.LabelFlowLayout;

public class UserSpaceActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Set for the life of the binding. When it is null, the bindings have already been cleared, and
   * a second unbind throws.
   */
  private UserSpaceActivity target;

  /**
   * These are views that got a click listener, kept so unbind can detach each one. idCopyView,
   * giveGiftView, sendChatView, myAttentionView and myFansView back no activity field and are
   * bound only for clicks.
   */
  private View coupleBackView;
  private View attentionTaView;
  private View idCopyView;
  private View giveGiftView;
  private View sendChatView;
  private View myAttentionView;
  private View myFansView;

  private View breakView;

  /**
   * Searches from the window's decor view, so lookups succeed only once the activity's layout has
   * been set into the window.
   */
  public UserSpaceActivity_ViewBinding(UserSpaceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * The base class binds its own views first. Then each id is resolved under source. ButterKnife's
   * Utils throws IllegalStateException when an id is missing or the view has the wrong type, so a
   * layout that lacks any of these ids fails here instead of leaving a null field to crash later.
   */
  public UserSpaceActivity_ViewBinding(final UserSpaceActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'mToolbar'", Toolbar.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_my_pages, "field 'mTabLayout'", SlidingTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vp_my_pages, "field 'mViewPager'", ViewPager.class);
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.activity_my_pages_appbar, "field 'mAppBarLayout'", AppBarLayout.class);
    target.mIvPersonalBg = Utils.findRequiredViewAsType(source, R.id.iv_personal_bg, "field 'mIvPersonalBg'", ImageView.class);
    target.mCivHeader = Utils.findRequiredViewAsType(source, R.id.civ_header, "field 'mCivHeader'", CircularImageView.class);
    target.mNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'mNickname'", TextView.class);
    target.mUserSex = Utils.findRequiredViewAsType(source, R.id.ll_user_sex, "field 'mUserSex'", LinearLayout.class);
    target.mUserAge = Utils.findRequiredViewAsType(source, R.id.tv_user_age, "field 'mUserAge'", TextView.class);
    target.mUserID = Utils.findRequiredViewAsType(source, R.id.tv_user_id, "field 'mUserID'", TextView.class);
    target.mTopTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'mTopTitle'", TextView.class);
    // A view that is both a field and a click target is found once, cast into the field, stored
    // for unbind and given a listener. The description names both uses, so a lookup failure
    // message points at either one.
    view = Utils.findRequiredView(source, R.id.iv_break, "field 'mIvBreak' and method 'onViewClicked'");
    target.mIvBreak = Utils.castView(view, R.id.iv_break, "field 'mIvBreak'", ImageView.class);
    breakView = view;
    // DebouncingOnClickListener ignores extra clicks that come in before the previous one has been
    // handled. Every listener forwards to the same onViewClicked, which has to tell the buttons
    // apart by the view it is passed.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_couple_back, "field 'mIvCoupleBack' and method 'onViewClicked'");
    target.mIvCoupleBack = Utils.castView(view, R.id.iv_couple_back, "field 'mIvCoupleBack'", ImageView.class);
    coupleBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mVipIcon = Utils.findRequiredViewAsType(source, R.id.iv_vip_icon, "field 'mVipIcon'", ImageView.class);
    target.mLabelLayout = Utils.findRequiredViewAsType(source, R.id.label_layout, "field 'mLabelLayout'", LabelFlowLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_attention_ta, "field 'mAttentionTa' and method 'onViewClicked'");
    target.mAttentionTa = Utils.castView(view, R.id.iv_attention_ta, "field 'mAttentionTa'", ImageView.class);
    attentionTaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mAttentionNum = Utils.findRequiredViewAsType(source, R.id.tv_attention_num, "field 'mAttentionNum'", TextView.class);
    target.mFansNum = Utils.findRequiredViewAsType(source, R.id.tv_fans_num, "field 'mFansNum'", TextView.class);
    target.mUserExchange = Utils.findRequiredViewAsType(source, R.id.ll_user_exchange, "field 'mUserExchange'", LinearLayout.class);
    // Bound for clicks only, so the activity gets no field for this view. Its listener can be
    // reached only through idCopyView.
    view = Utils.findRequiredView(source, R.id.iv_id_copy, "method 'onViewClicked'");
    idCopyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_give_gift, "method 'onViewClicked'");
    giveGiftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_send_chat, "method 'onViewClicked'");
    sendChatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_my_attention, "method 'onViewClicked'");
    myAttentionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_my_fans, "method 'onViewClicked'");
    myFansView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    UserSpaceActivity target = this.target;
    // Calling unbind a second time fails here instead of quietly nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else, so the check above still catches a repeat call even if a later
    // step throws.
    this.target = null;

    // Nulls each bound view field on the activity so it stops holding views after teardown. The
    // activity must not read these fields afterwards.
    target.mToolbar = null;
    target.mTabLayout = null;
    target.mViewPager = null;
    target.mAppBarLayout = null;
    target.mIvPersonalBg = null;
    target.mCivHeader = null;
    target.mNickname = null;
    target.mUserSex = null;
    target.mUserAge = null;
    target.mUserID = null;
    target.mTopTitle = null;
    target.mIvBreak = null;
    target.mIvCoupleBack = null;
    target.mVipIcon = null;
    target.mLabelLayout = null;
    target.mAttentionTa = null;
    target.mAttentionNum = null;
    target.mFansNum = null;
    target.mUserExchange = null;

    // Detaches each stored listener before dropping the reference. The listeners capture the
    // target, so leaving them on the views would keep the activity reachable from its views.
    coupleBackView.setOnClickListener(null);
    coupleBackView = null;
    attentionTaView.setOnClickListener(null);
    attentionTaView = null;
    idCopyView.setOnClickListener(null);
    idCopyView = null;
    giveGiftView.setOnClickListener(null);
    giveGiftView = null;
    sendChatView.setOnClickListener(null);
    sendChatView = null;
    myAttentionView.setOnClickListener(null);
    myAttentionView = null;
    myFansView.setOnClickListener(null);
    myFansView = null;
    breakView.setOnClickListener(null);
    breakView = null;

    // The base binding is released last, after this class's own fields and listeners.
    super.unbind();
  }
}

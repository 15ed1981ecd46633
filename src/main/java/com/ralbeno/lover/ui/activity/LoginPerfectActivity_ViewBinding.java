/*
 * Wires the views of the profile-completion layout into a LoginPerfectActivity and routes their
 * clicks back to it. The constructor looks up each required view under the source root and assigns
 * typed references to the activity's fields. It attaches one debounced listener per clickable
 * view, and every listener forwards to the activity's single onViewClicked, which has to tell the
 * views apart by id. The clickable views are also kept in private fields so that unbind can detach
 * their listeners. unbind may run only once after construction; a second call throws.
 */
package com.ralbeno.lover.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralbeno.lover.R;
import com.ralbeno.lover.base.BaseActivity_ViewBinding;

public class LoginPerfectActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Activity receiving the views; unbind sets it to null, which is how a repeated unbind is
   * detected.
   */
  private LoginPerfectActivity target;

  /**
   * Kept only so unbind can remove the click listener; the same view also backs the mNextRegister
   * field.
   */
  private View nextRegisterView;

  private View birthdayView;

  private View uploadingHeaderView;

  private View userManView;

  private View userWomanView;

  public LoginPerfectActivity_ViewBinding(LoginPerfectActivity target) {
    // Uses the window's decor view as the search root, so the activity's layout must already be
    // set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public LoginPerfectActivity_ViewBinding(final LoginPerfectActivity target, View source) {
    // The base binding runs first with the same target and root, before the subclass fields are
    // filled.
    super(target, source);

    this.target = target;

    target.mEdNickName = Utils.findRequiredViewAsType(source, R.id.ed_nickname, "field 'mEdNickName'", EditText.class);
    target.mUserBirthday = Utils.findRequiredViewAsType(source, R.id.tv_user_birthday, "field 'mUserBirthday'", TextView.class);
    View view;
    // One lookup serves both the field and the click listener, and the description names both so
    // that a missing id reports each use.
    view = Utils.findRequiredView(source, R.id.rl_next_register, "field 'mNextRegister' and method 'onViewClicked'");
    target.mNextRegister = Utils.castView(view, R.id.rl_next_register, "field 'mNextRegister'", RelativeLayout.class);
    nextRegisterView = view;
    // The debouncing listener ignores clicks that arrive in rapid succession, so a double tap does
    // not call onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mIvMan = Utils.findRequiredViewAsType(source, R.id.iv_man, "field 'mIvMan'", ImageView.class);
    target.mIvUserHeader = Utils.findRequiredViewAsType(source, R.id.iv_header, "field 'mIvUserHeader'", ImageView.class);
    target.mIvWoman = Utils.findRequiredViewAsType(source, R.id.iv_woman, "field 'mIvWoman'", ImageView.class);
    // Views bound only for clicks get no activity field; the local is reused and the reference is
    // saved for unbind.
    view = Utils.findRequiredView(source, R.id.ll_birthday, "method 'onViewClicked'");
    birthdayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_uploading_header, "method 'onViewClicked'");
    uploadingHeaderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_user_man, "method 'onViewClicked'");
    userManView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_user_woman, "method 'onViewClicked'");
    userWomanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    LoginPerfectActivity target = this.target;
    // Guards against a second unbind, since target is nulled before anything else is released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the activity's references to views of its window.
    target.mEdNickName = null;
    target.mUserBirthday = null;
    target.mNextRegister = null;
    target.mIvMan = null;
    target.mIvUserHeader = null;
    target.mIvWoman = null;

    // Each listener captures target, so it is removed before the view reference is dropped.
    nextRegisterView.setOnClickListener(null);
    nextRegisterView = null;
    birthdayView.setOnClickListener(null);
    birthdayView = null;
    uploadingHeaderView.setOnClickListener(null);
    uploadingHeaderView = null;
    userManView.setOnClickListener(null);
    userManView = null;
    userWomanView.setOnClickListener(null);
    userWomanView = null;

    // The base bindings are released last, mirroring construction, where super ran first.
    super.unbind();
  }
}

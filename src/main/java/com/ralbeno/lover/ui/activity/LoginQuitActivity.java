/*
 * Shows a static page with a title bar that has a title string and a back arrow, while its
 * triangle icon, title image and right-hand text are hidden.
 */
package com.ralbeno.lover.ui.activity;

import com.ralbeno.lover.R;
import com.ralbeno.lover.base.BaseActivity;

public class LoginQuitActivity extends BaseActivity {

  @Override
  protected int getContentResId() {
    return R.layout.activity_login_quit;
  }

  @Override
  public void initViews() {
    super.initViews();
    tb.showTitleBar(tb);
    tb.setContent(getString(R.string.login_quit_title));
    tb.showTitleContent();
    tb.hiddenSanjiaoImg();
    tb.hiddenImgTitle();
    tb.showBackImg();
    tb.hiddenRightTxt();
  }

  @Override
  public void initData() {
    // Loads nothing beyond what the base class does.
    super.initData();
  }
}

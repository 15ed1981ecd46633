/*
 * Shows a screen with only a title bar: it supplies the layout, sets the title string, shows the
 * back button and hides the other title bar parts; initData adds nothing to the base class.
 */
package com.ralbeno.lover.ui.activity;

import com.ralbeno.lover.R;
import com.ralbeno.lover.base.BaseActivity;

/**
 * 邀请好友
 */
public class ShareAppActivity extends BaseActivity {

    @Override
    protected int getContentResId() {
        return R.layout.activity_share_app;
    }

    @Override
    public void initViews() {
        super.initViews();
        tb.showTitleBar(tb);
        tb.setContent(getString(R.string.share_app_title));
        tb.showTitleContent();
        tb.hiddenSanjiaoImg();
        tb.hiddenImgTitle();
        tb.showBackImg();
        tb.hiddenRightTxt();
    }

    @Override
    public void initData() {
        super.initData();
    }
}

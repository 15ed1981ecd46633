/*
 * Shows a static page from its layout under a title bar that keeps the back button and the title
 * text and hides the other controls.
 */
package com.ralbeno.lover.ui.activity;

import com.ralbeno.lover.R;
import com.ralbeno.lover.base.BaseActivity;

public class PalPactActivity extends BaseActivity {

    @Override
    protected int getContentResId() {
        return R.layout.activity_pal_pact;
    }

    @Override
    public void initViews() {
        super.initViews();
        // The title bar comes from BaseActivity; each call shows or hides one of its parts.
        tb.showTitleBar(tb);
        tb.setContent(getString(R.string.pal_pact_title));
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

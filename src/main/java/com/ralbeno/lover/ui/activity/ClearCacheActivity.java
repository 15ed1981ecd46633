/*
 * Shows the clear-cache layout under a title bar set to the clear-cache title with a back arrow,
 * hiding the triangle, title image and right-hand text; loading is left entirely to BaseActivity.
 */
package com.ralbeno.lover.ui.activity;

import com.ralbeno.lover.R;
import com.ralbeno.lover.base.BaseActivity;

public class ClearCacheActivity extends BaseActivity {

    @Override
    protected int getContentResId() {
        return R.layout.activity_clear_cache;
    }

    @Override
    public void initViews() {
        super.initViews();
        tb.showTitleBar(tb);
        tb.setContent(getString(R.string.clear_cache_title));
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

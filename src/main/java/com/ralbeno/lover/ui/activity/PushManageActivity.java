/*
 * Shows the push-management screen: the title bar shows only a back arrow and a title string from
 * resources, the other title bar parts are hidden, and the layout is activity_push_manage.
 */
package com.ralbeno.lover.ui.activity;

import com.ralbeno.lover.R;
import com.ralbeno.lover.base.BaseActivity;

public class PushManageActivity extends BaseActivity {

    @Override
    public void initViews() {
        super.initViews();
        tb.showTitleBar(tb);
        tb.setContent(getString(R.string.push_manage_title));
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


    @Override
    protected int getContentResId() {
        return R.layout.activity_push_manage;
    }

}

/*
 * Logout confirmation screen: initViews sets up the inherited title bar with the logout title and
 * a back icon, and onViewClicked either closes the screen with a thanks toast or opens
 * DialogUtils' logout dialog. The layout comes from getContentResId, and the two click ids reach
 * onViewClicked through the matching view binding.
 */
package com.ralbeno.lover.ui.activity;

import android.view.View;

import butterknife.OnClick;

import com.ralbeno.lover.R;
import com.ralbeno.lover.base.BaseActivity;
import com.ralbeno.lover.utils.DialogUtils;

public class LogOutActivity extends BaseActivity {

    @Override
    public void initViews() {
        super.initViews();
        // tb is the title bar inherited from BaseActivity; these calls hide the sanjiao image, the
        // image title and the right text, leaving the text title and the back icon.
        tb.showTitleBar(tb);
        tb.setContent(getString(R.string.user_login_out_title));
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

    @OnClick({R.id.ll_keep_using, R.id.tv_login_out})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_keep_using:
                toast("感谢您对我们的支持");
                finish();
                break;
            case R.id.tv_login_out:
                // The activity stays open here; what happens after the dialog is up to
                // DialogUtils.
                DialogUtils.getInstance().showLoginOut(this);
                break;
            default:
                break;
        }
    }

    @Override
    protected int getContentResId() {
        return R.layout.activity_log_out;
    }
}

/*
 * Shows the user's "more settings" menu. initViews sets up the inherited title bar with the screen
 * title and a back icon. Each row tap either opens a further screen through toActivity or, for
 * sharing, shows the share dialog from DialogUtils.
 */
package com.ralbeno.lover.ui.activity;

import android.view.View;

import butterknife.OnClick;

import com.ralbeno.lover.R;
import com.ralbeno.lover.base.BaseActivity;
import com.ralbeno.lover.utils.DialogUtils;

public class UserMoreSetActivity extends BaseActivity {

    @OnClick({R.id.rl_personal_data, R.id.rl_account_security, R.id.rl_share_app, R.id.rl_about_us, R.id.rl_feedback, R.id.rl_setting})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_personal_data:
                // 个人资料
                toActivity(PersonalDataActivity.class);
                break;
            case R.id.rl_account_security:
                // 账号安全
                toActivity(AccountSecurityActivity.class);
                break;
            case R.id.rl_feedback:
                // 意见反馈
                toActivity(UserFeedbackActivity.class);
                break;
            case R.id.rl_about_us:
                // 关于我们
                toActivity(AboutUsActivity.class);
                break;
            case R.id.rl_share_app:
                // 分享APP
                DialogUtils.getInstance().showShareAppDialog(getActivity());
                break;
            case R.id.rl_setting:
                // 设置
                toActivity(UserSettingActivity.class);
                break;
            default:
                break;
        }
    }

    @Override
    public void initViews() {
        super.initViews();
        // Only the title text and the back image are shown; every other title bar element is
        // hidden.
        tb.showTitleBar(tb);
        tb.setContent(getString(R.string.user_more_title));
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
        return R.layout.activity_user_more_set;
    }
}

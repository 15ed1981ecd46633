/*
 * Builds a settings screen. It sets up the shared title bar with a title and a back button, then
 * wires each row either to open another screen or to show a dialog through DialogUtils.
 */
package com.ralbeno.lover.ui.activity;

import com.allen.library.SuperTextView;
import com.ralbeno.lover.R;
import com.ralbeno.lover.base.BaseActivity;
import com.ralbeno.lover.utils.DialogUtils;

/**
 * 设置：推送管理、清除缓存、屏蔽的动态、帮助中心、退出登录
 */
public class UserSettingActivity extends BaseActivity {

    @Override
    protected int getContentResId() {
        return R.layout.activity_user_setting;
    }

    @Override
    public void initViews() {
        super.initViews();
        tb.showTitleBar(tb);
        tb.setContent("设置");
        tb.showTitleContent();
        tb.hiddenSanjiaoImg();
        tb.hiddenImgTitle();
        tb.showBackImg();
        tb.hiddenRightTxt();
        findViewById(R.id.tv_push_manage).setOnClickListener(v -> toActivity(PushManageActivity.class));
        // The clicked row is cast to SuperTextView and handed to the clear-cache dialog.
        // tv_clear_cache must therefore be that type in the layout, or the cast throws.
        findViewById(R.id.tv_clear_cache).setOnClickListener(v -> DialogUtils.getInstance().showClearAll(this, (SuperTextView) v));
        findViewById(R.id.tv_block_content).setOnClickListener(v -> toActivity(BlockContentActivity.class));
        findViewById(R.id.tv_help_center).setOnClickListener(v -> toActivity(HelpCenterActivity.class));
        // 退出登录：清空本地登录信息、登出云信、打开登录页并发 100004（主界面随之关闭）
        findViewById(R.id.tv_login_quit).setOnClickListener(v -> DialogUtils.getInstance().showLoginQuit(this));
    }
}

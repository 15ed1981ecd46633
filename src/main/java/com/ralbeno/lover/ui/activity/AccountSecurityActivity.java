/*
 * Account security screen. It links to phone binding and account deactivation, and each time it
 * resumes it shows the bound phone number, taken from the saved user_info JSON and masked.
 */
package com.ralbeno.lover.ui.activity;

import android.text.TextUtils;
import android.widget.TextView;

import com.ralbeno.lover.R;
import com.ralbeno.lover.base.BaseActivity;
import com.ralbeno.lover.bean.UserInfoBean;
import com.ralbeno.lover.utils.GsonUtils;
import com.ralbeno.lover.utils.SaveUtils;

/**
 * 账号安全：绑定 / 更换手机（BindPhoneActivity），注销账号（LogOutActivity）
 */
public class AccountSecurityActivity extends BaseActivity {

    @Override
    protected int getContentResId() {
        return R.layout.activity_account_security;
    }

    @Override
    public void initViews() {
        super.initViews();
        tb.showTitleBar(tb);
        tb.setContent("账号安全");
        tb.showTitleContent();
        tb.hiddenSanjiaoImg();
        tb.hiddenImgTitle();
        tb.showBackImg();
        tb.hiddenRightTxt();
        // These open other screens; nothing on this page changes until onResume re-reads
        // user_info.
        findViewById(R.id.ll_bind_phone).setOnClickListener(v -> toActivity(BindPhoneActivity.class));
        findViewById(R.id.tv_login_out).setOnClickListener(v -> toActivity(LogOutActivity.class));
    }

    @Override
    protected void onResume() {
        // Reading in onResume rather than initViews means the number is updated after returning
        // from the binding screen.
        super.onResume();
        // 已绑定的手机号（中间四位隐藏），换绑成功时 BindPhoneActivity 把新号写进 user_info
        UserInfoBean bean = GsonUtils.jsonToBean((String) SaveUtils.getSp("user_info", ""), UserInfoBean.class);
        // Unparsable user_info or missing data gives null and shows 未绑定; an 11-character number is
        // masked, e.g. 13812345678 becomes 138****5678, and any other length is shown in full.
        String mobile = bean == null || bean.data == null ? null : bean.data.mobile;
        ((TextView) findViewById(R.id.tv_content)).setText(TextUtils.isEmpty(mobile) ? "未绑定"
                : mobile.length() == 11 ? mobile.substring(0, 3) + "****" + mobile.substring(7) : mobile);
    }
}

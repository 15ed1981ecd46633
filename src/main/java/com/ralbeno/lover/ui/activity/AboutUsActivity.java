/*
 * About screen. It shows the app name with its version, loads the type 4 introduction text into
 * the page, and opens the user agreement (type 1) or privacy policy (type 2) in WebHtmlActivity.
 * All three go through the single getTreaty request, and a null title means the result is shown
 * inline.
 */
package com.ralbeno.lover.ui.activity;

import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.widget.TextView;

import com.ralbeno.lover.R;
import com.ralbeno.lover.app.MyApp;
import com.ralbeno.lover.base.BaseActivity;
import com.ralbeno.lover.bean.AboutUsBean;
import com.ralbeno.lover.common.OkGoService;
import com.ralbeno.lover.common.OnRequestListener;
import com.ralbeno.lover.utils.AppUtils;
import com.ralbeno.lover.utils.GsonUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 关于我们：版本号，GET /writing/treaty type 4 的介绍文字（没有时不显示），以及用户协议(1) / 隐私政策(2)
 */
public class AboutUsActivity extends BaseActivity {

    @Override
    protected int getContentResId() {
        return R.layout.activity_about_us;
    }

    @Override
    public void initViews() {
        super.initViews();
        // Title bar shows the back arrow and title only; the right-hand text and the title image
        // are hidden.
        tb.showTitleBar(tb);
        tb.setContent("关于我们");
        tb.showTitleContent();
        tb.hiddenSanjiaoImg();
        tb.hiddenImgTitle();
        tb.showBackImg();
        tb.hiddenRightTxt();
        ((TextView) findViewById(R.id.textView)).setText(getString(R.string.app_name) + " V" + AppUtils.getContextVersionName());
        // Each tap sends a new request; nothing fetched earlier is cached.
        findViewById(R.id.tv_register).setOnClickListener(v -> getTreaty(1, "用户服务协议"));
        findViewById(R.id.tv_privacy).setOnClickListener(v -> getTreaty(2, "用户隐私政策"));
    }

    @Override
    public void initData() {
        super.initData();
        // The null title makes the response fill this page's text view instead of opening a web
        // page.
        getTreaty(4, null);
    }

    /**
     * title 为空时把文字显示在本页，否则用网页页打开
     */
    private void getTreaty(int type, String title) {
        Map<String, String> map = new HashMap<>();
        // The type goes as a string parameter, together with the user's token.
        map.put("type", "" + type);
        map.put("token", MyApp.getUserToken());
        OkGoService.GET(this, "https://api.example/writing/treaty", map, new OnRequestListener() {
            @Override
            public void requestSuccess(int code, JSONObject json, String msg) {
                AboutUsBean bean = GsonUtils.jsonToBean(json.toString(), AboutUsBean.class);
                // A missing bean, missing data or empty textarea is ignored without a message.
                if (bean == null || bean.data == null || TextUtils.isEmpty(bean.data.textarea)) return;
                // Inline text is rendered as HTML.
                if (title == null) {
                    ((TextView) findViewById(R.id.tv_content)).setText(Html.fromHtml(bean.data.textarea));
                } else {
                    // For the agreements, the textarea field is passed as link_url, with the
                    // tapped item's name as the page title.
                    startActivity(new Intent(AboutUsActivity.this, WebHtmlActivity.class)
                            .putExtra("title", title).putExtra("link_url", bean.data.textarea));
                }
            }

            @Override
            public void requestFailure(int code, String error) {
                // A failed introduction load stays silent; a failed agreement load shows the
                // error.
                if (title != null) toast(error);
            }
        });
    }
}

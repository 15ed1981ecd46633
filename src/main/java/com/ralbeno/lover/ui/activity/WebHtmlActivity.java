package com.ralbeno.lover.ui.activity;

import android.text.TextUtils;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.ralbeno.lover.R;
import com.ralbeno.lover.base.BaseActivity;
import com.ralbeno.lover.widget.LollipopFixedWebView;

/**
 * 网页 / 协议页：extra title 为标题，link_url 是网址或服务端给的 HTML 文本（/writing/treaty 的 textarea）
 */
public class WebHtmlActivity extends BaseActivity {
    LollipopFixedWebView mWebView;

    @Override
    protected int getContentResId() {
        return R.layout.activity_web_html;
    }

    @Override
    public void initViews() {
        super.initViews();
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("title"));
        String link = getIntent().getStringExtra("link_url");
        // 页内链接在本页打开
        mWebView.setWebViewClient(new WebViewClient());
        if (link != null && (link.startsWith("http://") || link.startsWith("https://"))) {
            mWebView.loadUrl(link);
        } else {
            // Anything else, including a null link, is rendered as HTML text. A null or empty link
            // gives a blank page.
            mWebView.loadDataWithBaseURL(null, TextUtils.isEmpty(link) ? "" : link, "text/html", "utf-8", null);
        }
    }

    /**
     * Back steps through the WebView history and finishes the activity only when no history is
     * left.
     */
    public void onViewClicked() {
        if (mWebView.canGoBack()) mWebView.goBack();
        else finish();
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before the base onDestroy runs.
        mWebView.destroy();
        super.onDestroy();
    }
}

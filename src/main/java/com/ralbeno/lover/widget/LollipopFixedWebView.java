/*
 * Builds a WebView whose context is swapped, on API 21 and 22 only, for one created from an empty
 * Configuration. Both constructors pass the caller's context through fixContext before the WebView
 * superclass sees it.
 */
package com.ralbeno.lover.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * Android 5.0/5.1 上 WebView 用 appcompat 的 Context 创建会崩溃，这两个版本改用一份新的配置 Context。
 */
public class LollipopFixedWebView extends WebView {

    public LollipopFixedWebView(Context context) {
        super(fixContext(context));
    }

    public LollipopFixedWebView(Context context, AttributeSet attrs) {
        super(fixContext(context), attrs);
    }

    private static Context fixContext(Context context) {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP || Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1) {
            return context.createConfigurationContext(new Configuration());
        }
        // On every other API level the caller's context comes back unchanged.
        return context;
    }
}

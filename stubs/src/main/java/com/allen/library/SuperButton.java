// Stand-in for lygttpod SuperTextView's SuperButton (not served): a Button; its shape comes from the layout's android:background.
package com.allen.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class SuperButton extends Button {
    public SuperButton(Context context) {
        super(context);
    }

    public SuperButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // 原库按自定义属性重建背景；这里没有自定义属性，背景（含 enabled 状态的选择器）由布局给出
    public SuperButton setUseShape() {
        refreshDrawableState();
        return this;
    }
}

/*
 * An AppCompatEditText with no added behaviour: its two constructors only forward to the
 * superclass, so it serves as a named type that layouts can reference.
 */
package com.ralbeno.lover.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * 发布/评论内容输入框；表情面板的删除键通过 dispatchKeyEvent 发来 KEYCODE_DEL。
 */
public class PlEditText extends AppCompatEditText {

    public PlEditText(Context context) {
        super(context);
    }

    public PlEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

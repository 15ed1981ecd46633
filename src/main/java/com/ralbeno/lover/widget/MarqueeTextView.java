/*
 * A single-line TextView that scrolls its text as a marquee. The constructor sets up the
 * scrolling, and isFocused always answers true so it runs without real focus.
 */
package com.ralbeno.lover.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 单行无限滚动的跑马灯文字，不需要拿到焦点。
 */
public class MarqueeTextView extends TextView {

    public MarqueeTextView(Context context) {
        this(context, null);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // A repeat limit of -1 makes the marquee repeat without end.
        setMarqueeRepeatLimit(-1);
        setSelected(true);
    }

    /**
     * Answering true keeps the marquee running even while another view holds focus.
     */
    @Override
    public boolean isFocused() {
        return true;
    }
}

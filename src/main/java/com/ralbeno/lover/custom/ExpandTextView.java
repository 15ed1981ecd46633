/*
 * Builds its two child TextViews in code, so no layout file is needed. setText resets to the
 * collapsed state, then update() applies the line limit and relabels the toggle. The toggle's
 * visibility is decided only after layout has run. Tapping the toggle flips expanded and reruns
 * update(), and tapping the body reports the enclosing RecyclerView row position to the listener.
 */
package com.ralbeno.lover.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 可折叠文本：超过 MAX_LINES 行时只显示前几行，下面的"全文/收起"切换展开；点正文回调 OnContentClickListener。
 */
public class ExpandTextView extends LinearLayout {
    private static final int MAX_LINES = 4;
    private final TextView mContent;
    private final TextView mToggle;
    /**
     * False means collapsed. setText resets it to false for every new text.
     */
    private boolean expanded;
    private OnContentClickListener mListener;

    public ExpandTextView(Context context) {
        this(context, null);
    }

    public ExpandTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mContent = new TextView(context);
        mContent.setTextColor(0xFF333333);
        mContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mToggle = new TextView(context);
        mToggle.setTextColor(0xFF5B7FD1);
        mToggle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mToggle.setVisibility(GONE);
        addView(mContent);
        addView(mToggle);
        // The position is looked up at click time rather than stored, so a recycled row reports
        // its current position.
        mContent.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onContentClick(getItemPosition());
            }
        });
        mToggle.setOnClickListener(v -> {
            expanded = !expanded;
            update();
        });
    }

    public void setText(CharSequence text) {
        // New text starts collapsed even if the previous text was expanded.
        expanded = false;
        mContent.setText(text);
        update();
    }

    /**
     * Visibility is set in a posted runnable because getLineCount is only reliable once the new
     * text has been laid out.
     */
    private void update() {
        mContent.setMaxLines(expanded ? Integer.MAX_VALUE : MAX_LINES);
        mToggle.setText(expanded ? "收起" : "全文");
        // 行数要等排版后才知道
        mContent.post(() -> mToggle.setVisibility(mContent.getLineCount() > MAX_LINES ? VISIBLE : GONE));
    }

    /**
     * 所在列表行的位置，不在 RecyclerView 里时为 -1
     */
    private int getItemPosition() {
        // Walks up the parents until it finds a RecyclerView, passing the ancestor directly inside
        // it, which is the row view. For example, text inside a row layout gets the row first and
        // then the RecyclerView. getChildAdapterPosition itself may also return -1 (NO_POSITION).
        View child = this;
        while (child.getParent() instanceof View) {
            View parent = (View) child.getParent();
            if (parent instanceof RecyclerView) {
                return ((RecyclerView) parent).getChildAdapterPosition(child);
            }
            child = parent;
        }
        return -1;
    }

    public void setOnContentClickListener(OnContentClickListener listener) {
        // Only one listener is kept, so setting another replaces it, and null silences body
        // clicks.
        mListener = listener;
    }

    public interface OnContentClickListener {
        void onContentClick(int position);
    }
}

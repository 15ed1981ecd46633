// Stand-in for hongyangAndroid FlowLayout (not served): lays children out left to right, wrapping into rows.
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Every row here starts at the left padding. The library's FlowLayout also reads a tag_gravity
 * attribute to centre or right-align rows, and mirrors rows for right-to-left locales. This stub
 * reads no attributes and does neither.
 */
public class FlowLayout extends ViewGroup {
    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 排一遍：layout 为 true 时摆放子视图；返回 {最宽一行, 总高} */
    private int[] flow(int maxWidth, boolean layout) {
        int x = 0, y = 0, lineH = 0, width = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            if (c.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) c.getLayoutParams();
            int cw = c.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int ch = c.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            if (x > 0 && x + cw > maxWidth) {
                y += lineH;
                x = 0;
                lineH = 0;
            }
            if (layout) {
                int l = getPaddingLeft() + x + lp.leftMargin, t = getPaddingTop() + y + lp.topMargin;
                c.layout(l, t, l + c.getMeasuredWidth(), t + c.getMeasuredHeight());
            }
            x += cw;
            lineH = Math.max(lineH, ch);
            width = Math.max(width, x);
        }
        return new int[]{width, y + lineH};
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            if (c.getVisibility() != GONE) {
                measureChildWithMargins(c, widthSpec, 0, heightSpec, 0);
            }
        }
        int avail = MeasureSpec.getMode(widthSpec) == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthSpec) - getPaddingLeft() - getPaddingRight();
        int[] size = flow(avail, false);
        setMeasuredDimension(resolveSize(size[0] + getPaddingLeft() + getPaddingRight(), widthSpec),
                resolveSize(size[1] + getPaddingTop() + getPaddingBottom(), heightSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        flow(r - l - getPaddingLeft() - getPaddingRight(), true);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p) : new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }
}

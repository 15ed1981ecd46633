// Stand-in for lygttpod SuperTextView (not served): a row with a left label (android:text) and a right text/drawable.
package com.allen.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SuperTextView extends LinearLayout {
    private final TextView rightTv;

    public SuperTextView(Context context) {
        this(context, null);
    }

    public SuperTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        TextView leftTv = new TextView(context);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        leftTv.setText(a.getText(0));
        a.recycle();
        rightTv = new TextView(context);
        rightTv.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        addView(leftTv, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(rightTv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public SuperTextView setRightString(String text) {
        rightTv.setText(text);
        return this;
    }

    public SuperTextView setRightTvDrawableRight(Drawable drawable) {
        rightTv.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        return this;
    }
}

/*
 * A drawn on/off switch. A click flips the flag through setCheck, which redraws, and then notifies
 * the listener. onMeasure asks for 50x30 dp unless the parent's spec decides otherwise, and onDraw
 * paints a pill-shaped track with a knob at one end.
 */
package com.ralbeno.lover.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 开关：点一下切换选中状态并回调；setCheck 只改状态不回调。
 */
public class SwitchButton extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean checked;
    private OnChangedListener listener;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setOnClickListener(v -> {
            // The listener runs after the state change, so it receives the new value.
            setCheck(!checked);
            if (listener != null) {
                listener.onChanged(this, checked);
            }
        });
    }

    public void setCheck(boolean check) {
        checked = check;
        invalidate();
    }

    public void setOnChangedListener(OnChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
                resolveSize((int) (30 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // r is half the height, which makes the round rect a pill and places the knob centre r
        // from either end. For a 150x90 px view, r is 45 and the knob centre sits at x=45 or
        // x=105.
        float w = getWidth(), h = getHeight(), r = h / 2;
        paint.setColor(checked ? 0xFF7736FF : 0xFFCFCFD3);
        canvas.drawRoundRect(0, 0, w, h, r, r, paint);
        paint.setColor(0xFFFFFFFF);
        canvas.drawCircle(checked ? w - r : r, r, r - 2 * getResources().getDisplayMetrics().density, paint);
    }

    public interface OnChangedListener {
        void onChanged(SwitchButton switchButton, boolean isChecked);
    }
}

/*
 * Draws a drawable inline in text, centred on the line: getSize sizes the line around the
 * drawable's bounds, and draw shifts the canvas to the text's midline.
 */
package com.ralbeno.lover.widget.emotion;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class CenterImageSpan extends ImageSpan {

    public CenterImageSpan(Drawable drawable) {
        super(drawable);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable drawable = getDrawable();
        Rect rect = drawable.getBounds();
        if (fm != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int fontHeight = fmPaint.bottom - fmPaint.top;
            int halfDrawableHeight = (rect.bottom - rect.top) / 2;
            int quarterFontHeight = fontHeight / 4;
            // Example: a drawable 60 high and a font 40 high give ascent -40 and descent 20, so
            // the line is exactly 60 tall.
            int descent = halfDrawableHeight - quarterFontHeight;
            fm.top = -(halfDrawableHeight + quarterFontHeight);
            fm.ascent = -(halfDrawableHeight + quarterFontHeight);
            fm.bottom = descent;
            fm.descent = descent;

        }
        // Width is the bounds' right edge, so bounds must be set before layout.
        return rect.right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // vertically centre the drawable on the text line around the baseline
        int transY = (int) (((fm.descent + y + y + fm.ascent) - drawable.getBounds().bottom) * 0.5F);
        canvas.save();
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}

/*
 * A ViewPager whose pages buildEmotionViews builds in code. The emotions list is cut into
 * GridLayout pages of 7 columns by 3 rows, each cell an ImageView sized from the given width and
 * height. Clicking a cell calls insert, which turns the emotion's text into a span drawn with its
 * image and puts it over the EditText's current selection. The pages are handed to
 * ViewPagerAdapter.
 */
package com.ralbeno.lover.widget.emotion;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.ralbeno.lover.adapter.ViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 表情面板：每页 3 行 7 列表情图，点一个就在输入框光标处插入它的文字(显示为表情图)。
 */
public class EmotionPagerView extends ViewPager {
    private static final int COLUMNS = 7;
    private static final int ROWS = 3;

    public EmotionPagerView(Context context) {
        super(context);
    }

    public EmotionPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param indicator 页码指示器(只占位，不驱动)
     * @param width     面板宽度(px)
     * @param height    留给表情页的高度(px)
     */
    public void buildEmotionViews(View indicator, EditText editText, List<Emotion> emotions, int width, int height) {
        // Integer division drops the remainder: width 1080 and height 600 give 154x200 px cells,
        // leaving 2 px of width unfilled.
        int cellWidth = width / COLUMNS, cellHeight = height / ROWS;
        // The padding is a fifth of the shorter cell side, so 30 px for those cells.
        int pad = Math.min(cellWidth, cellHeight) / 5;
        List<View> pages = new ArrayList<>();
        // Page starts step by 21, so 45 emotions make three pages of 21, 21 and 3, and an empty
        // list makes no pages.
        for (int start = 0; start < emotions.size(); start += COLUMNS * ROWS) {
            GridLayout page = new GridLayout(getContext());
            page.setColumnCount(COLUMNS);
            for (int i = start; i < emotions.size() && i < start + COLUMNS * ROWS; i++) {
                Emotion emotion = emotions.get(i);
                ImageView image = new ImageView(getContext());
                image.setImageResource(emotion.drawableRes);
                image.setPadding(pad, pad, pad, pad);
                // Each listener captures its own emotion and the same EditText.
                image.setOnClickListener(v -> insert(editText, emotion));
                GridLayout.LayoutParams lp = new GridLayout.LayoutParams();
                lp.width = cellWidth;
                lp.height = cellHeight;
                page.addView(image, lp);
            }
            pages.add(page);
        }
        setAdapter(new ViewPagerAdapter(pages));
    }

    private void insert(EditText editText, Emotion emotion) {
        Editable text = editText.getText();
        if (text == null) {
            return;
        }
        SpannableString span = new SpannableString(emotion.text);
        Drawable drawable = ContextCompat.getDrawable(getContext(), emotion.drawableRes);
        if (drawable != null) {
            // The image is a square 1.2 times the text size in px, so a 48 px text size gives a 57
            // px square.
            int size = (int) (editText.getTextSize() * 1.2f);
            drawable.setBounds(0, 0, size, size);
            // Without a drawable, the plain text is inserted with no image span.
            span.setSpan(new CenterImageSpan(drawable), 0, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // The selection getters return -1 when there is no selection; clamping to 0 inserts at the
        // start in that case.
        int start = Math.max(editText.getSelectionStart(), 0);
        int end = Math.max(editText.getSelectionEnd(), 0);
        // min and max handle a selection made backwards, and a non-empty selection is replaced by
        // the emotion.
        text.replace(Math.min(start, end), Math.max(start, end), span);
    }
}

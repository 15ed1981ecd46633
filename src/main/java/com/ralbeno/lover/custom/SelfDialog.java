/*
 * Builds its layout in code: a white vertical LinearLayout with a centred message above a centred
 * button text. Callers set the message and optionally relabel the button. Clicking the button runs
 * only the listener and does not dismiss the dialog, so the listener must call dismiss() itself.
 */
package com.ralbeno.lover.custom;

import android.app.Activity;
import android.app.Dialog;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 只有一条消息和一个确定按钮的提示框，不能点外面或返回键关闭。
 */
public class SelfDialog extends Dialog {
    private final TextView mMessage;
    private final TextView mYes;

    public SelfDialog(Activity activity) {
        super(activity);
        // The title feature must be requested before setContentView, otherwise Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(false);
        // Converts 20 dp to pixels for this screen. For example, at density 2.0 pad is 40 px and
        // the button's vertical padding pad / 2 is 20 px.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, activity.getResources().getDisplayMetrics());
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);
        mMessage = new TextView(activity);
        mMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        mMessage.setTextColor(0xFF121214);
        mMessage.setPadding(pad, pad, pad, pad);
        mMessage.setGravity(Gravity.CENTER);
        mYes = new TextView(activity);
        mYes.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        mYes.setTextColor(0xFF7736FF);
        mYes.setGravity(Gravity.CENTER);
        mYes.setPadding(pad, pad / 2, pad, pad / 2);
        mYes.setText("确定");
        root.addView(mMessage);
        root.addView(mYes);
        setContentView(root);
    }

    public void setMessage(String message) {
        mMessage.setText(message);
    }

    public void setYesOnclickListener(String text, onYesOnclickListener listener) {
        // Null text keeps the current label, which is 确定 unless changed.
        if (text != null) {
            mYes.setText(text);
        }
        // With a null listener the button stays clickable but does nothing.
        mYes.setOnClickListener(v -> {
            if (listener != null) {
                listener.onYesClick();
            }
        });
    }

    public interface onYesOnclickListener {
        void onYesClick();
    }
}

/*
 * Shows an untitled dialog whose only content is a spinning ProgressBar.
 */
package com.ralbeno.lover.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * 请求进行中的转圈提示，点外面不消失。
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Touches outside the dialog are ignored; the back key can still cancel it, since the
        // dialog is left cancelable.
        setCanceledOnTouchOutside(false);
        setContentView(new ProgressBar(context));
        Window window = getWindow();
        if (window != null) {
            // A transparent background leaves only the spinner visible instead of the default
            // dialog frame.
            window.setBackgroundDrawable(new ColorDrawable(0));
        }
    }
}

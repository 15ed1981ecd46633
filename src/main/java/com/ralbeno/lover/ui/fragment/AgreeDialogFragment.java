/*
 * Shows a non-cancelable agreement dialog. Its two buttons call agree or exit on the host
 * activity, which must implement AgreeDialogListener.
 */
package com.ralbeno.lover.ui.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.ralbeno.lover.listener.AgreeDialogListener;

/**
 * 用户协议与隐私政策的同意弹窗：同意 / 不同意 回调到宿主 Activity 的 AgreeDialogListener。
 */
public class AgreeDialogFragment extends DialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Not cancelable, so back or an outside tap cannot dismiss it without a choice.
        setCancelable(false);
        // The cast throws ClassCastException if the host activity does not implement the listener.
        AgreeDialogListener listener = (AgreeDialogListener) requireActivity();
        return new AlertDialog.Builder(requireActivity())
                .setTitle("用户协议与隐私政策")
                .setMessage("请您务必审慎阅读、充分理解《用户协议》和《隐私政策》各条款。同意后我们才会初始化相关服务并开始为您提供服务。")
                .setPositiveButton("同意", (dialog, which) -> listener.agree())
                .setNegativeButton("不同意", (dialog, which) -> listener.exit())
                .create();
    }
}

/*
 * Chat input action that lets the user pick an image through the system content picker, copies it
 * into the app cache, and sends the copy as an ordinary image message to the current session.
 */
package com.ralbeno.lover.nim;

import android.app.Activity;
import android.content.Intent;

import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nimlib.sdk.msg.MessageBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 聊天输入栏“阅后即焚”：从相册选一张图片发送（IM 端没有阅后即焚消息类型，按图片消息发送）
 */
public class SnapChatAction extends BaseAction {

    public SnapChatAction() {
        super(0, "阅后即焚");
    }

    @Override
    public void onClick() {
        // Request code 1 is not checked on return, so any result that reaches this action is
        // treated as the picked image.
        startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick or a result without a content URI ends quietly, and nothing is sent.
        if (resultCode != Activity.RESULT_OK || data == null || data.getData() == null) return;
        // The name is unique per millisecond and always ends in .jpg, whatever the source format
        // is.
        File file = new File(getActivity().getCacheDir(), "snap_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = getActivity().getContentResolver().openInputStream(data.getData());
             FileOutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[8192];
            // The loop copies in 8 KB chunks until read returns zero or -1.
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        } catch (Exception e) {
            // If the copy fails, no message is sent.
            return;
        }
        sendMessage(MessageBuilder.createImageMessage(getAccount(), getSessionType(), file, null));
    }
}

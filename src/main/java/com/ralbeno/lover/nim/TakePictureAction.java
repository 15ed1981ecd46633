/*
 * Chat input action that opens the camera, writes the returned photo as a JPEG into the app cache,
 * and sends it as an image message to the current session.
 */
package com.ralbeno.lover.nim;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;

import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.ralbeno.lover.utils.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 聊天输入栏“拍照”：调用相机拍照并作为图片消息发送
 */
public class TakePictureAction extends BaseAction {

    public TakePictureAction() {
        super(0, "拍照");
    }

    @Override
    public void onClick() {
        try {
            // Throws when no app can handle the capture intent; the user gets a toast instead of a
            // crash.
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 1);
        } catch (Exception e) {
            ToastUtils.showToast("无法打开相机");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // With no output URI in the intent, the camera returns only a small bitmap under the
        // "data" extra, so a missing extras bundle means there is nothing to send.
        if (resultCode != Activity.RESULT_OK || data == null || data.getExtras() == null) return;
        Bitmap bitmap = (Bitmap) data.getExtras().get("data");
        if (bitmap == null) return;
        File file = new File(getActivity().getCacheDir(), "photo_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Compressed as JPEG at quality 90 into a new, uniquely named cache file.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception e) {
            // If the file cannot be written, the message is not sent.
            return;
        }
        sendMessage(MessageBuilder.createImageMessage(getAccount(), getSessionType(), file, null));
    }
}

// Stand-in for the NetEase NIM UIKit (not served): picks an image and sends it as an image message.
package com.netease.nim.uikit.business.session.actions;

import android.app.Activity;
import android.content.Intent;

import com.netease.nimlib.sdk.msg.MessageBuilder;

import java.io.File;

public class ImageAction extends BaseAction {
    public ImageAction() {
        super(0, "图片");
    }

    @Override
    public void onClick() {
        startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            sendMessage(MessageBuilder.createImageMessage(getAccount(), getSessionType(), new File(String.valueOf(data.getData().getPath())), null));
        }
    }
}

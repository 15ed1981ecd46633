// Stand-in for the app-customized NetEase NIM UIKit call action (not served): sends the call invite, a
// nrtc_netcall message {"status":0,"channelId":"<id>"}, to the other account and opens the app's call
// screen as the caller (extras audio_call_invite=0, audio_call_room=<id>, user_sessionId=<account>).
package com.netease.nim.uikit.business.session.actions;

import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.netease.nimlib.sdk.ImCloud;
import com.netease.nimlib.sdk.avsignalling.constant.ChannelType;

public class AVChatAction extends BaseAction {
    private static final String CALL_SCREEN = "com.ralbeno.lover.ui.activity.RtcAudioCallActivity";

    public AVChatAction(ChannelType type) {
        super(0, type == ChannelType.AUDIO ? "语音通话" : "视频通话");
    }

    @Override
    public void onClick() {
        String me = ImCloud.get().account();
        if (me == null) return;
        String channel = String.valueOf(System.currentTimeMillis());
        ImCloud.get().sendNetCall(me, getAccount(), "{\"status\":0,\"channelId\":\"" + channel + "\"}");
        try {
            getActivity().startActivity(new Intent().setClassName(getActivity(), CALL_SCREEN)
                    .putExtra("audio_call_invite", 0).putExtra("audio_call_room", channel).putExtra("user_sessionId", getAccount()));
        } catch (ActivityNotFoundException ignored) {
        }
    }
}

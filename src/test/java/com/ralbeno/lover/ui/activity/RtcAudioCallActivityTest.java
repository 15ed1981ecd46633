/*
 * Tests the one-to-one audio call screen in both directions, driving the other side through the IM
 * client. Incoming calls are opened by a call record with status 0 arriving at a running screen.
 * After that, B's custom notifications with call_status and channelId move the call screen through
 * rejected and ended. Outgoing calls start from the chat's 语音通话 action. The call screen also sets
 * and later resets mute and speakerphone on the app's AudioManager.
 */
package com.ralbeno.lover.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.business.session.actions.AVChatAction;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nimlib.sdk.ImCloud;
import com.netease.nimlib.sdk.avsignalling.constant.ChannelType;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;
import com.ralbeno.lover.AppTestBase;
import com.ralbeno.lover.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** One-to-one audio call, incoming (accept, mute, speaker, hung up by the other side) and outgoing (reject, no answer). */
public class RtcAudioCallActivityTest extends AppTestBase {
    /**
     * B's IM identity, set by other(); every test calls other() first.
     */
    private String idB;

    /** The other user, with the IM profile extension its own app syncs (user_id). */
    private void other() throws Exception {
        // Registers B and stores B's backend user_id as JSON in B's IM profile extension.
        String tokenB = signUp("13800003002", "小红", 2);
        JSONObject yx = call("GET", "/find/yxtoken", tokenB).getJSONObject("data");
        idB = yx.getString("identity");
        String userId = call("GET", "/account/info", tokenB).getJSONObject("data").get("user_id").toString();
        ImCloud.get().updateUserInfo(idB, Collections.singletonMap(UserInfoFieldEnum.EXTEND, "{\"user_id\":\"" + userId + "\"}"));
    }

    /**
     * Sends B's call_status and channelId to the current account as a custom notification, then
     * idles 200 ms so the call screen has handled it before the caller asserts.
     */
    private void fromB(String status, String channel) {
        ImCloud.get().sendCustomNotification(idB, ImCloud.get().account(), "{\"call_status\":" + status + ",\"channelId\":\"" + channel + "\"}");
        idle(200);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Returns the first view, depth first, that is a TextView with exactly this text, or null.
     */
    private static View byText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = byText(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    @Test
    public void incomingCallRingsIsAcceptedMutedOnSpeakerAndEndsWhenOtherHangsUp() throws Exception {
        other();
        signIn("13800003001", "小明", 1);
        Activity screen = start(VoiceTalkFinishActivity.class);
        String me = ImCloud.get().account();
        // A call record with status 4 on channel 700 must not open any screen.
        ImCloud.get().sendNetCall(idB, me, "{\"status\":4,\"channelId\":\"700\"}");
        idle(200);
        assertNull(shadowOf(screen).getNextStartedActivity());

        // Status 0 on channel 777 rings: the started intent names RtcAudioCallActivity, with room
        // 777 and B as the session.
        ImCloud.get().sendNetCall(idB, me, "{\"status\":0,\"channelId\":\"777\"}");
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent ring = shadowOf(screen).getNextStartedActivity();
        assertEquals(RtcAudioCallActivity.class.getName(), ring.getComponent().getClassName());
        assertEquals("777", ring.getStringExtra("audio_call_room"));
        assertEquals(idB, ring.getStringExtra("user_sessionId"));

        // Started from the ring intent, the screen shows the accept and decline controls and loads
        // B's profile; waitFor polls until the constellation text 金牛座 appears.
        RtcAudioCallActivity call = start(RtcAudioCallActivity.class, ring);
        assertEquals(View.VISIBLE, call.findViewById(R.id.ll_invited_operation).getVisibility());
        waitFor(() -> "金牛座".equals(text(call, R.id.tv_my_constellation)));
        assertEquals("小红", text(call, R.id.tv_call_user));

        call.findViewById(R.id.iv_accept).performClick();
        // 2.1 seconds after accepting, the connected layout shows and the duration has moved past
        // 00:00.
        idle(2100);
        assertEquals(View.VISIBLE, call.findViewById(R.id.rl_open_chat).getVisibility());
        assertEquals(View.GONE, call.findViewById(R.id.ll_invited_operation).getVisibility());
        assertNotEquals("00:00", text(call, R.id.tv_voice_duration));
        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        // The recording trigger mutes the microphone and hands-free turns on the speaker; both are
        // read back from the AudioManager.
        call.findViewById(R.id.iv_voice_recording_trigger).performClick();
        idle(100);
        call.findViewById(R.id.iv_hands_free).performClick();
        idle(100);
        assertTrue(audio.isMicrophoneMute());
        assertTrue(audio.isSpeakerphoneOn());

        // Status 4 from B on the same room ends the call, and the screen turns mute and
        // speakerphone off again.
        fromB("4", "777");
        assertEquals("通话已结束", text(call, R.id.tv_call_comment));
        assertEquals(View.VISIBLE, call.findViewById(R.id.lly_get_back).getVisibility());
        assertFalse(audio.isMicrophoneMute());
        assertFalse(audio.isSpeakerphoneOn());
    }

    @Test
    public void outgoingCallFromChatInvitesThenIsRejectedOrUnanswered() throws Exception {
        other();
        signIn("13800003003", "小刚", 1);
        Activity host = start(VoiceTalkFinishActivity.class);
        SessionCustomization c = new SessionCustomization();
        // The chat shows the 语音通话 entry that byText clicks only when the customization contains an
        // AVChatAction.
        c.actions = new ArrayList<BaseAction>(Collections.singletonList(new AVChatAction(ChannelType.AUDIO)));
        PrivateChatActivity.start(host, idB, c, null, "小红");
        PrivateChatActivity chat = start(PrivateChatActivity.class, shadowOf(host).getNextStartedActivity());
        byText(chat.getWindow().getDecorView(), "语音通话").performClick();

        // The click stores an nrtc_netcall message whose attachment carries the channelId. It also
        // starts the call screen as inviter (audio_call_invite 0) in that same room.
        List<IMMessage> h = ImCloud.get().history(idB);
        assertEquals(MsgTypeEnum.nrtc_netcall, h.get(h.size() - 1).getMsgType());
        String channel = new JSONObject(h.get(h.size() - 1).getAttachStr()).getString("channelId");
        Intent dial = shadowOf(chat).getNextStartedActivity();
        assertEquals(0, dial.getIntExtra("audio_call_invite", -1));
        assertEquals(channel, dial.getStringExtra("audio_call_room"));

        RtcAudioCallActivity call = start(RtcAudioCallActivity.class, dial);
        // While waiting for an answer, the outgoing screen shows the cancel control.
        assertEquals(View.VISIBLE, call.findViewById(R.id.lly_cancel).getVisibility());
        // Status 1 for a different channel is ignored, so the connected layout stays hidden.
        fromB("1", "another-call");
        assertEquals(View.GONE, call.findViewById(R.id.rl_open_chat).getVisibility());
        // Status 2 on this call's own channel is shown as a rejection.
        fromB("2", channel);
        assertEquals("对方已拒绝", text(call, R.id.tv_call_comment));
        assertEquals(View.VISIBLE, call.findViewById(R.id.lly_get_back).getVisibility());

        // A second screen from the same intent gets no reply. Advancing the main looper by 61
        // seconds runs its timeout, which shows 对方无应答 and hides the cancel control.
        RtcAudioCallActivity unanswered = start(RtcAudioCallActivity.class, dial);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("对方无应答", text(unanswered, R.id.tv_call_comment));
        assertEquals(View.GONE, unanswered.findViewById(R.id.lly_cancel).getVisibility());
    }
}

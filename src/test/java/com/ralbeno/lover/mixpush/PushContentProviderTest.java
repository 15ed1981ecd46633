/*
 * Checks `PushContentProvider` in three places: called directly, on a message sent through the IM
 * service, and once a fresh install's consent dialog is agreed to. A last test checks that the
 * push services and receivers are declared. `msg` and `map` build the inputs and the expected
 * payloads.
 */
package com.ralbeno.lover.mixpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.pm.PackageManager;

import com.netease.nimlib.sdk.ImCloud;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.ralbeno.lover.AppTestBase;
import com.ralbeno.lover.ui.activity.SplashActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Push payloads name the session to open and ride on each message sent; the push services and receivers are
 * declared in the manifest.
 */
public class PushContentProviderTest extends AppTestBase {

    /**
     * Only the session, session type and sender vary; the other fields are fixed.
     */
    private static IMMessage msg(SessionTypeEnum type, String session, String from) {
        return new IMMessage("u1", session, type, from, "nick", MsgTypeEnum.text, "hi", null, null, 1L);
    }

    /**
     * Reads the arguments as alternating key and value; an odd count throws on the missing value.
     */
    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    @Test
    public void payloadNamesSenderForChatsTeamForTeams() {
        PushContentProvider p = new PushContentProvider();
        // For P2P the `sessionID` is the sender ("alice"), not the message's session "me"; for a
        // team it is the team id; a system message gets only type 10001.
        assertEquals(map("sessionType", 0, "sessionID", "alice"), p.getPushPayload(msg(SessionTypeEnum.P2P, "me", "alice")));
        assertEquals(map("sessionType", 1, "sessionID", "team9"), p.getPushPayload(msg(SessionTypeEnum.Team, "team9", "alice")));
        assertEquals(map("sessionType", 10001), p.getPushPayload(msg(SessionTypeEnum.System, "sys", "alice")));
        // No message gives no payload, and the provider supplies no push content.
        assertNull(p.getPushPayload(null));
        assertNull(p.getPushContent(msg(SessionTypeEnum.P2P, "me", "alice")));
    }

    @Test
    public void aSentChatMessageCarriesTheProvidersPayload() throws Exception {
        // Bea's IM identity is taken first; signing in as Al then makes Al the sending IM account.
        String idB = call("GET", "/find/yxtoken", signUp("13800007002", "Bea", 2)).getJSONObject("data").getString("identity");
        signIn("13800007001", "Al", 1);
        NIMClient.getService(MsgService.class).sendMessage(MessageBuilder.createTextMessage(idB, SessionTypeEnum.P2P, "hi"), false);
        List<IMMessage> sent = ImCloud.get().history(idB);
        // The payload names the sender, that is, the account now logged in to the IM cloud.
        assertEquals(map("sessionType", 0, "sessionID", ImCloud.get().account()), sent.get(sent.size() - 1).getPushPayload());
    }

    @Test
    public void onAFreshInstallAgreeingHandsTheProviderOver() {
        ImCloud.get().setPushContentProvider(null); // a fresh process: MyApp sets nothing up before consent
        start(SplashActivity.class);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Lets the work after agreeing run before a message is sent.
        idle(100);
        // Getting a payload at all, after the provider was cleared above, shows that agreeing
        // installed it.
        assertEquals(map("sessionType", 0, "sessionID", "al"), ImCloud.get().sendText("al", "bea", "hi").getPushPayload());
    }

    @Test
    public void pushComponentsAreDeclared() throws Exception {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        // `getServiceInfo` and `getReceiverInfo` throw when a component is not declared, so these
        // calls need no assertions.
        pm.getServiceInfo(new ComponentName(pkg, HwPushMessageService.class.getName()), 0);
        pm.getServiceInfo(new ComponentName(pkg, JpHwPushMessageService.class.getName()), 0);
        pm.getReceiverInfo(new ComponentName(pkg, HWNotifyReceiver.class.getName()), 0);
        pm.getReceiverInfo(new ComponentName(pkg, PushReceiver.class.getName()), 0);
    }
}

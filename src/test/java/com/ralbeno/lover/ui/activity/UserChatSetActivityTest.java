/*
 * Drives the chat settings screen through the server calls and the ImCloud client used in these
 * tests. Each test first calls openChatSettings, which signs me in, registers a peer, starts a
 * match with them and sends one IM text from peer to me, then opens the screen with a JSON
 * nim_info extra. The fields it fills are later read by hasSession and by the assertions' server
 * calls, so it must run first. confirm stands for tapping a row and accepting the dialog that row
 * opens.
 */
package com.ralbeno.lover.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.netease.nimlib.sdk.ImCloud;
import com.ralbeno.lover.AppTestBase;
import com.ralbeno.lover.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Chat settings — unmatch, blacklist, do-not-disturb, clear history. */
public class UserChatSetActivityTest extends AppTestBase {
    /**
     * The peer's IM account, the peer's user id, my IM account and my login token, in that order;
     * all four stay null until openChatSettings sets them.
     */
    private String peerAcc;
    private String peerId;
    private String myAcc;
    private String myToken;

    /** Me signed in, a peer I have a chat relation and an IM conversation with. */
    private UserChatSetActivity openChatSettings() throws Exception {
        myToken = signIn("13800000101", "Me", 1);
        // The IM identity is read from data.identity of /find/yxtoken, here for me and below for
        // the peer.
        myAcc = call("GET", "/find/yxtoken", myToken).getJSONObject("data").getString("identity");
        String peerToken = signUp("13800000102", "Ta", 2);
        JSONObject peer = call("GET", "/account/info", peerToken).getJSONObject("data");
        peerId = peer.get("user_id").toString();
        peerAcc = call("GET", "/find/yxtoken", peerToken).getJSONObject("data").getString("identity");
        // Starting a match from my side creates the relation that unmatch and blacklist then act
        // on.
        call("POST", "/find/start", myToken, "id", peerId);
        // This message creates the recent-contact entry that hasSession looks for, and it is the
        // one history entry counted before clearing; idle lets pending work run first.
        ImCloud.get().sendText(peerAcc, myAcc, "hello");
        idle(100);
        // nim_info names the peer's IM account as sessionId and puts the peer's user id both at
        // the top level and inside extendBean.
        String info = new JSONObject().put("sessionId", peerAcc).put("userID", peerId)
                .put("extendBean", new JSONObject().put("user_id", peerId)).toString();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserChatSetActivity.class).putExtra("nim_info", info);
        return start(UserChatSetActivity.class, intent);
    }

    /**
     * Taps the row and presses btn_right on the newest dialog; if the row shows no new dialog, the
     * press lands on an earlier one.
     */
    private static void confirm(UserChatSetActivity activity, int entry) {
        activity.findViewById(entry).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.btn_right).performClick();
    }

    /**
     * True when the peer's IM account is among the recent contacts; it reads peerAcc, so it only
     * works after openChatSettings.
     */
    private boolean hasSession() {
        return ImCloud.get().recentContacts().stream().anyMatch(c -> peerAcc.equals(c.getContactId()));
    }

    @Test
    public void unmatchRemovesRelationAndSessionThenSecondUnmatchShowsServerMessage() throws Exception {
        UserChatSetActivity activity = openChatSettings();
        assertTrue(hasSession());
        // A confirmed unmatch closes the screen, shows a success toast and drops the conversation
        // from recent contacts.
        confirm(activity, R.id.super_relieve_matching);
        waitFor(activity::isFinishing);
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        assertFalse(hasSession());

        // no relation left: the server answers 402 and its message is shown in a dialog
        UserChatSetActivity again = start(UserChatSetActivity.class, activity.getIntent());
        confirm(again, R.id.super_relieve_matching);
        // The newest dialog at this point is the confirmation, so waiting until a different one is
        // newest catches the message dialog shown after the request returns.
        Dialog first = ShadowDialog.getLatestDialog();
        waitFor(() -> ShadowDialog.getLatestDialog() != first);
        assertEquals("你们之间还没有匹配关系",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_text)).getText().toString());
        // The screen stays open when the server refuses.
        assertFalse(again.isFinishing());
    }

    @Test
    public void blacklistBlocksPeerOnServerAndDeletesSession() throws Exception {
        UserChatSetActivity activity = openChatSettings();
        confirm(activity, R.id.super_del_friend);
        waitFor(activity::isFinishing);
        assertFalse(hasSession());
        // Once blacklisted, the peer can't be matched again: /find/start now answers with
        // status_code 402.
        assertEquals(402, call("POST", "/find/start", myToken, "id", peerId).getInt("status_code"));
    }

    @Test
    public void doNotDisturbSwitchAndClearHistoryGoToIm() throws Exception {
        UserChatSetActivity activity = openChatSettings();
        // Each tap flips the peer's mute state in the IM client and shows a toast naming the new
        // state.
        assertFalse(ImCloud.get().isMuted(peerAcc));
        activity.findViewById(R.id.switch_button).performClick();
        idle(50);
        assertTrue(ImCloud.get().isMuted(peerAcc));
        assertEquals("开启免打扰", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.switch_button).performClick();
        idle(50);
        assertFalse(ImCloud.get().isMuted(peerAcc));
        assertEquals("关闭免打扰", ShadowToast.getTextOfLatestToast());

        // a muted chat opens with the switch on
        ImCloud.get().setMuted(peerAcc, true);
        // Mute was set before this screen opened, so a single tap that unmutes shows the switch
        // began in the on position.
        UserChatSetActivity again = start(UserChatSetActivity.class, activity.getIntent());
        again.findViewById(R.id.switch_button).performClick();
        idle(50);
        assertFalse(ImCloud.get().isMuted(peerAcc));

        // The only message is the hello sent during setup; accepting the clear-record dialog takes
        // history from 1 to 0.
        assertEquals(1, ImCloud.get().history(peerAcc).size());
        confirm(again, R.id.super_clear_record);
        idle(100);
        assertEquals(0, ImCloud.get().history(peerAcc).size());
    }
}

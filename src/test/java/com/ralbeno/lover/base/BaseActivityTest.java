/*
 * Exercises the handling of invites, pushes and calls that every screen inherits from
 * BaseActivity, with VoiceTalkFinishActivity as the host screen. Items arrive through the IM cloud
 * that the base class resets for each test. They are either sent directly with
 * sendCustomNotification or sendNetCall, or caused by backend calls (a matching poll, a bottle
 * reply) after which the backend pushes to the signed-in user. Assertions read the intents that a
 * screen or the application started from Robolectric's queue, which each read consumes.
 */
package com.ralbeno.lover.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import com.netease.nimlib.sdk.ImCloud;
import com.ralbeno.lover.AppTestBase;
import com.ralbeno.lover.MainActivity;
import com.ralbeno.lover.R;
import com.ralbeno.lover.bean.NimPushBean;
import com.ralbeno.lover.ui.activity.FriendMatchingActivity;
import com.ralbeno.lover.ui.activity.RtcAudioCallActivity;
import com.ralbeno.lover.ui.activity.SystemMsgActivity;
import com.ralbeno.lover.ui.activity.TreeHoleActivity;
import com.ralbeno.lover.ui.activity.UserInformActivity;
import com.ralbeno.lover.ui.activity.VoiceTalkFinishActivity;
import com.ralbeno.lover.utils.GsonUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Invites and pushes arriving as IM custom notifications, handled by every screen (BaseActivity). */
public class BaseActivityTest extends AppTestBase {

    /**
     * The IM account of a user as the backend's yxtoken endpoint gives it; invites and pushes
     * carry this value.
     */
    private String identity(String token) throws Exception {
        return call("GET", "/find/yxtoken", token).getJSONObject("data").getString("identity");
    }

    /**
     * Pops the next started intent of the screen and returns its class name, or null when none is
     * left; each call removes one entry.
     */
    private static String next(BaseActivity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        return i == null ? null : i.getComponent().getClassName();
    }

    @Test
    public void textChatInviteFromWaitingUserAcceptedOpensMatchedScreenAndPairsAtBackend() throws Exception {
        String tokenB = signUp("13800002002", "小红", 2);
        String idB = identity(tokenB);
        signIn("13800002001", "小明", 1);
        BaseActivity screen = start(VoiceTalkFinishActivity.class);
        // the other user starts waiting: the backend invites this user (push 10004)
        assertEquals(300, call("POST", "/find/matching/1", tokenB, "times", "0").getInt("status_code"));
        // Status 300 from the other user's matching poll means that user is now waiting; the
        // backend's invite then reaches this screen as an alert dialog.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog invite = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("小红", ((TextView) invite.findViewById(R.id.tv_invite_nickname)).getText().toString());

        // Accepting the invite starts FriendMatchingActivity with matchingType "0" and the
        // inviter's push bean as JSON in nim_push.
        invite.findViewById(R.id.ll_go_chat).performClick();
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent matched = shadowOf(screen).getNextStartedActivity();
        assertEquals(FriendMatchingActivity.class.getName(), matched.getComponent().getClassName());
        assertEquals("0", matched.getStringExtra("matchingType"));
        assertEquals(idB, GsonUtils.jsonToBean(matched.getStringExtra("nim_push"), NimPushBean.class).identity);
        // the inviter's next poll finds the pair
        assertEquals(200, call("POST", "/find/matching/1", tokenB, "times", "1").getInt("status_code"));

        // the accepted match counts down and opens the chat with the inviter
        FriendMatchingActivity matching = start(FriendMatchingActivity.class, matched);
        // The matching screen counts down on its own and then starts the chat, whose account extra
        // is the inviter's IM identity; waitFor advances the looper clock, so the countdown runs.
        waitFor(() -> shadowOf(matching).peekNextStartedActivity() != null);
        assertEquals(idB, shadowOf(matching).getNextStartedActivity().getStringExtra("account"));
    }

    @Test
    public void aClosedScreenNoLongerAnswersIncomingCalls() throws Exception {
        String idB = identity(signUp("13800002006", "小红", 2));
        signIn("13800002005", "小明", 1);
        // This screen goes from create to destroy first; it must not start a second call screen
        // when the call comes later.
        Robolectric.buildActivity(VoiceTalkFinishActivity.class).setup().pause().stop().destroy();
        start(VoiceTalkFinishActivity.class);
        // A net call with status 0 from the other user to this account; the loop below drains
        // every intent the application started.
        ImCloud.get().sendNetCall(idB, ImCloud.get().account(), "{\"status\":0,\"channelId\":\"9\"}");
        idle(300);
        int calls = 0;
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (RtcAudioCallActivity.class.getName().equals(i.getComponent().getClassName())) calls++;
        }
        // Only the one live screen answered the call.
        assertEquals(1, calls);
    }

    @Test
    public void pushesRouteToTheirScreensAndMatchPushesAreLeftToMatching() throws Exception {
        String tokenB = signUp("13800002004", "小兰", 2);
        String tokenA = signIn("13800002003", "小刚", 1);
        BaseActivity screen = start(VoiceTalkFinishActivity.class);
        String me = ImCloud.get().account();
        // The shared tail of each push body; the push_type in front of it chooses the route.
        String data = ",\"data\":{\"user_id\":\"1\",\"nickname\":\"x\",\"age\":\"20\"}}";

        // Types 10001 and 10002 are match pushes left to the matching flow, so no screen starts
        // and no dialog shows.
        ImCloud.get().sendCustomNotification("sys", me, "{\"push_type\":10001" + data);
        ImCloud.get().sendCustomNotification("sys", me, "{\"push_type\":10002" + data);
        idle(200);
        assertNull(next(screen));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // Type 30001 opens UserInformActivity over MainActivity; type 30002 opens
        // SystemMsgActivity the same way.
        ImCloud.get().sendCustomNotification("sys", me, "{\"push_type\":30001" + data);
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        // the screen on top is started last (the started-activity list is read newest first)
        assertEquals(UserInformActivity.class.getName(), next(screen));
        assertEquals(MainActivity.class.getName(), next(screen));

        ImCloud.get().sendCustomNotification("sys", me, "{\"push_type\":30002" + data);
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        // the screen on top is started last (the started-activity list is read newest first)
        assertEquals(SystemMsgActivity.class.getName(), next(screen));
        assertEquals(MainActivity.class.getName(), next(screen));

        // a reply to my bottle: the backend pushes 40001
        call("POST", "/bottle", tokenA, "letter", "今天天气不错");
        // The other user draws the bottle, the first one in this test's backend and hence id 1,
        // and replying to it makes the backend push 40001.
        call("GET", "/bottle/get/randone", tokenB);
        assertEquals(200, call("POST", "/bottle/reply", tokenB, "id", "1", "replying", "是啊").getInt("status_code"));
        // Push 40001 opens TreeHoleActivity over MainActivity.
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        // the screen on top is started last (the started-activity list is read newest first)
        assertEquals(TreeHoleActivity.class.getName(), next(screen));
        assertEquals(MainActivity.class.getName(), next(screen));
    }

    @Test
    public void twoOpenScreensOpenOnlyOneCallScreen() throws Exception {
        String idB = identity(signUp("13800002008", "小红", 2));
        signIn("13800002007", "小明", 1);
        // Two live host screens at once; the incoming call must still start RtcAudioCallActivity
        // only once.
        start(VoiceTalkFinishActivity.class);
        start(VoiceTalkFinishActivity.class);
        ImCloud.get().sendNetCall(idB, ImCloud.get().account(), "{\"status\":0,\"channelId\":\"12\"}");
        idle(300);
        int calls = 0;
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (RtcAudioCallActivity.class.getName().equals(i.getComponent().getClassName())) calls++;
        }
        assertEquals(1, calls);
    }
}

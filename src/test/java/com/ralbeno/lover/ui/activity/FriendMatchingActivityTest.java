/*
 * Drives the matching screen against the test backend and the in-memory IM cloud. Users are
 * created by direct backend calls and one is signed in on the device. Match outcomes come either
 * from the backend's queue or as custom notifications sent into the IM cloud. The tests check the
 * partner shown, the greeting written to IM history and the chat started. They also check that
 * repeated, late or unparsable pushes and a cancel leave no stray greeting, chat or queue entry.
 */
package com.ralbeno.lover.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.nimlib.sdk.ImCloud;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.ralbeno.lover.AppTestBase;
import com.ralbeno.lover.R;
import com.ralbeno.lover.utils.SaveUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

/** Text matching → chat with greeting; recommended users while matching; the no-match pushes and cancel. */
public class FriendMatchingActivityTest extends AppTestBase {

    /**
     * The IM account the backend assigned to this user. Chat extras and IM history are keyed by
     * it.
     */
    private String identity(String token) throws Exception {
        return call("GET", "/find/yxtoken", token).getJSONObject("data").getString("identity");
    }

    private FriendMatchingActivity startMatching(String type) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), FriendMatchingActivity.class);
        // Every test passes "0", the type whose success path greets the partner and opens a
        // private chat.
        return start(FriendMatchingActivity.class, i.putExtra("matchingType", type));
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static View row(RecyclerView rv, int i) {
        // A forced measure and layout at 1080 x 1920 makes the layout manager create row views,
        // which findViewByPosition needs.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv.getLayoutManager().findViewByPosition(i);
    }

    private String lastText(String other) {
        List<IMMessage> h = ImCloud.get().history(other);
        // null means no message has been exchanged with that account.
        return h.isEmpty() ? null : h.get(h.size() - 1).getContent();
    }

    @Test
    public void textMatchWithWaitingUserShowsPartnerThenGreetsAndOpensChat() throws Exception {
        String tokenB = signUp("13800001002", "小红", 2);
        String idB = identity(tokenB);
        signIn("13800001001", "小明", 1);
        // The greeting asserted below contains this saved nickname.
        SaveUtils.saveSp("user_nickname", "小明");
        // the other user is already waiting for a text match (times 1: no invites sent)
        assertEquals(300, call("POST", "/find/matching/1", tokenB, "times", "1").getInt("status_code"));

        // Because the other user already waits in the queue, the screen's own matching request
        // pairs at once.
        FriendMatchingActivity act = startMatching("0");
        waitFor(() -> "恭喜匹配成功，正在接通...".equals(text(act, R.id.tv_in_match)));
        assertEquals("小红", text(act, R.id.tv_new_nickname));
        assertEquals(View.VISIBLE, act.findViewById(R.id.ll_matching_suc).getVisibility());

        // The chat starts only after the success countdown, so the test idles until a started
        // activity appears.
        waitFor(() -> shadowOf(act).peekNextStartedActivity() != null);
        Intent chat = shadowOf(act).getNextStartedActivity();
        assertEquals(PrivateChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(idB, chat.getStringExtra("account"));
        assertEquals("小红", chat.getStringExtra("name"));
        assertEquals("hi,我是小明很高兴认识你～", lastText(idB));
        assertTrue(act.isFinishing());
    }

    @Test
    public void aPushDuringTheCountdownDoesNotReplaceTheMatchedPartner() throws Exception {
        String tokenB = signUp("13800001007", "小红", 2);
        String idB = identity(tokenB);
        String idC = identity(signUp("13800001008", "小芳", 2));
        signIn("13800001006", "小明", 1);
        call("POST", "/find/matching/1", tokenB, "times", "1");
        FriendMatchingActivity act = startMatching("0");
        // Waiting for the partner's name ensures the countdown is running before the competing
        // push is sent.
        waitFor(() -> "小红".equals(text(act, R.id.tv_new_nickname)));
        // another waiting user's invite (as the backend pushes it) arrives while the countdown runs
        ImCloud.get().sendCustomNotification("sys", ImCloud.get().account(),
                "{\"push_type\":10004,\"data\":{\"user_id\":\"9\",\"identity\":\"" + idC + "\",\"nickname\":\"小芳\",\"age\":\"20\"}}");
        waitFor(() -> shadowOf(act).peekNextStartedActivity() != null);
        // The chat still goes to the first partner, and the pushed user received no greeting.
        assertEquals(idB, shadowOf(act).getNextStartedActivity().getStringExtra("account"));
        assertEquals(0, ImCloud.get().history(idC).size());
    }

    @Test
    public void pushesThatFollowAMatchPushBeforeItIsShownAreIgnored() throws Exception {
        String idB = identity(signUp("13800001012", "小红", 2));
        signIn("13800001011", "小明", 1);
        String me = ImCloud.get().account();
        String match = "{\"push_type\":10001,\"data\":{\"user_id\":\"9\",\"identity\":\"" + idB + "\",\"nickname\":\"小红\",\"age\":\"20\"}}";

        // the same match pushed twice: one countdown, one greeting, one chat
        FriendMatchingActivity act = startMatching("0");
        ImCloud.get().sendCustomNotification("sys", me, match);
        ImCloud.get().sendCustomNotification("sys", me, match);
        waitFor(() -> shadowOf(act).peekNextStartedActivity() != null);
        // Consuming the first start lets the check below detect any second one.
        shadowOf(act).getNextStartedActivity();
        // Five more seconds of real and looper time pass before checking that nothing else started
        // and only one greeting exists.
        idle(5000);
        assertNull(shadowOf(act).peekNextStartedActivity());
        assertEquals(1, ImCloud.get().history(idB).size());

        // a match followed by a push whose data does not parse: the match is still shown
        FriendMatchingActivity second = startMatching("0");
        ImCloud.get().sendCustomNotification("sys", me, match);
        // Here data is a string rather than an object, so it cannot be parsed as a partner. The
        // earlier match must still be shown.
        ImCloud.get().sendCustomNotification("sys", me, "{\"push_type\":10001,\"data\":\"\"}");
        waitFor(() -> "小红".equals(text(second, R.id.tv_new_nickname)));
    }

    @Test
    public void aMatchPushAfterTheScreenIsDestroyedNoLongerReachesIt() throws Exception {
        String idB = identity(signUp("13800001010", "小红", 2));
        signIn("13800001009", "小明", 1);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), FriendMatchingActivity.class).putExtra("matchingType", "0");
        ActivityController<FriendMatchingActivity> c = Robolectric.buildActivity(FriendMatchingActivity.class, i).setup();
        FriendMatchingActivity act = c.get();
        // The screen first gets time to register for pushes, then goes through the whole teardown
        // before the push is sent.
        idle(300);
        c.pause().stop().destroy();

        ImCloud.get().sendCustomNotification("sys", ImCloud.get().account(),
                "{\"push_type\":10001,\"data\":{\"user_id\":\"9\",\"identity\":\"" + idB + "\",\"nickname\":\"小红\",\"age\":\"20\"}}");
        idle(5000);
        // A destroyed screen must neither start a chat nor send a greeting.
        assertNull(shadowOf(act).peekNextStartedActivity());
        assertEquals(0, ImCloud.get().history(idB).size());
    }

    @Test
    public void noMatchPushesToastAndQuittingLeavesTheQueue() throws Exception {
        String tokenB = signUp("13800001004", "小兰", 2);
        signIn("13800001003", "小刚", 1);
        FriendMatchingActivity act = startMatching("0");
        idle(300);

        String me = ImCloud.get().account();
        // Two differently shaped no-match pushes, one with a data object and one bare, must each
        // show the same toast.
        ImCloud.get().sendCustomNotification("system", me, "{\"push_type\":20001,\"data\":{\"reason\":\"timeout\"}}");
        waitFor(() -> "暂时没有匹配的人哦".equals(ShadowToast.getTextOfLatestToast()));
        // Clearing the recorded toasts makes the second wait prove a new toast rather than the
        // first one again.
        ShadowToast.reset();
        ImCloud.get().sendCustomNotification("system", me, "{\"push_type\":2001}");
        waitFor(() -> "暂时没有匹配的人哦".equals(ShadowToast.getTextOfLatestToast()));

        // Quitting finishes the screen at once; the cancel request's answer comes later.
        act.findViewById(R.id.ll_quit_matching).performClick();
        assertTrue(act.isFinishing());
        // the pending 3 s retry comes due before the cancel's answer is in
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Half a second more lets the cancel's answer arrive before the queue is probed.
        idle(500);
        // the quitter is no longer waiting: the other user is not paired with them
        assertEquals(300, call("POST", "/find/matching/1", tokenB, "times", "1").getInt("status_code"));
    }

    @Test
    public void longWaitShowsRecommendedUsersAndTappingOneGreetsAndOpensChat() throws Exception {
        String tokenC = signUp("13800001005", "小芳", 2);
        String idC = identity(tokenC);
        signIn("19900000000", "测试号", 1);
        // The greeting checked at the end is built around this saved nickname.
        SaveUtils.saveSp("user_nickname", "测试号");
        SaveUtils.saveSp("user_mobile", "19900000000");
        FriendMatchingActivity act = startMatching("0");
        RecyclerView rv = act.findViewById(R.id.rv_recommend_user);
        // Up to six 3-second idles (18 s in all) let the screen reach its long-wait state and
        // fetch recommendations. The loop stops as soon as rows exist.
        for (int i = 0; i < 6 && (rv.getAdapter() == null || rv.getAdapter().getItemCount() == 0); i++) idle(3000);
        // Exactly three recommendations are expected, with the first being the user created at the
        // start.
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 3);
        View first = row(rv, 0);
        assertEquals("小芳", ((TextView) first.findViewById(R.id.tv_user_nickname)).getText().toString());
        assertEquals(View.VISIBLE, act.findViewById(R.id.tv_long_await).getVisibility());

        // Tapping a recommendation greets that user directly. The expected greeting uses a
        // full-width comma, unlike the text on the matched path.
        first.performClick();
        waitFor(() -> shadowOf(act).peekNextStartedActivity() != null);
        Intent chat = shadowOf(act).getNextStartedActivity();
        assertEquals(PrivateChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(idC, chat.getStringExtra("account"));
        assertEquals("hi，我是测试号很高兴认识你～", lastText(idC));
    }
}

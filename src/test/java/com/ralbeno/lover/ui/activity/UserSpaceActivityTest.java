/*
 * Opens a user's space screen by user_id extra and checks what it shows and what its controls do.
 * space builds the intent, starts the screen and waits until the nickname is filled in, which
 * marks the profile as loaded. Other users are registered with signUp and the viewer signs in
 * last. The tests cover another user's profile, labels, posts and fan count; the chat, gift, fans
 * and following entries; one's own space hiding the follow, more and exchange controls; and the
 * more sheet's report and blacklist.
 */
package com.ralbeno.lover.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.netease.nimlib.sdk.ImCloud;
import com.ralbeno.lover.AppTestBase;
import com.ralbeno.lover.R;
import com.ralbeno.lover.utils.SaveUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Another user's space (profile, posts, follow, say hi, gift, lists) and one's own. */
public class UserSpaceActivityTest extends AppTestBase {

    /**
     * Current text of the TextView with the given id.
     */
    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * The data object of /account/info for the given token.
     */
    private JSONObject info(String token) throws Exception {
        return call("GET", "/account/info", token).getJSONObject("data");
    }

    /**
     * The user id goes in as a string extra; a blank nickname means the profile hasn't loaded yet.
     */
    private UserSpaceActivity space(int userId) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), UserSpaceActivity.class).putExtra("user_id", "" + userId);
        UserSpaceActivity a = start(UserSpaceActivity.class, i);
        waitFor(() -> !text(a, R.id.tv_nickname).isEmpty());
        return a;
    }

    @Test
    public void showsTheUsersProfileAndPostsAndFollowingUpdatesTheCounts() throws Exception {
        String bob = signUp("13800002002", "Bob", 1);
        // Labels are sent as one comma-separated string.
        call("POST", "/account/info", bob, "label", "电影迷,夜猫子");
        call("POST", "/article/publish", bob, "content", "Bob的动态", "visibility", "0");
        int bobId = info(bob).getInt("user_id");
        String me = signIn("13800002001", "Amy", 2);

        UserSpaceActivity a = space(bobId);
        assertEquals("Bob", text(a, R.id.tv_nickname));
        assertEquals("" + bobId, text(a, R.id.tv_user_id));
        // Bob has no fans before the follow.
        assertEquals("0", text(a, R.id.tv_fans_num));
        assertTrue(texts(a.findViewById(R.id.label_layout)).contains("夜猫子"));
        // The exchange bar is visible when viewing another user.
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_user_exchange).getVisibility());
        // Posts load asynchronously into the pager.
        waitFor(() -> texts(a.findViewById(R.id.vp_my_pages)).contains("Bob的动态"));

        // Following raises the fan count shown to 1, and the server's /fan/1 listing for me then
        // returns one entry.
        a.findViewById(R.id.iv_attention_ta).performClick();
        waitFor(() -> "1".equals(text(a, R.id.tv_fans_num)));
        assertEquals(1, call("GET", "/fan/1", me, "user_id", "0").getJSONArray("data").length());
    }

    @Test
    public void barOpensChatWithGreetingGiftSheetAndListsAndBackArrowCloses() throws Exception {
        String bob = signUp("13800002012", "Bob", 1);
        JSONObject b = info(bob);
        signIn("13800002011", "Amy", 2);
        // The nickname saved here appears in the greeting asserted below.
        SaveUtils.saveSp("user_nickname", "Amy");
        UserSpaceActivity a = space(b.getInt("user_id"));

        a.findViewById(R.id.ll_send_chat).performClick();
        // The chat dialog's remaining count arrives after a request, so the test waits until it
        // reads 2次.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        TextView left = ShadowDialog.getLatestDialog().findViewById(R.id.tv_account_balance);
        waitFor(() -> "2次".equals(left.getText().toString()));
        // Confirming starts PrivateChatActivity for Bob's IM identity, and a greeting with the
        // saved nickname lands in that conversation's history.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent chat = shadowOf(a).getNextStartedActivity();
        assertEquals(PrivateChatActivity.class.getName(), chat.getComponent().getClassName());
        String bobIm = b.getString("identity");
        assertEquals(bobIm, chat.getStringExtra("account"));
        waitFor(() -> !ImCloud.get().history(bobIm).isEmpty());
        assertEquals("hi，我是Amy很高兴认识你～", ImCloud.get().history(bobIm).get(0).getContent());

        // The gift sheet is dismissed so later taps reach the activity rather than the dialog.
        idle(100);
        a.findViewById(R.id.ll_give_gift).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        idle(100);
        // The fans list is started with Bob's user id as the userID extra.
        a.findViewById(R.id.ll_my_fans).performClick();
        Intent fans = shadowOf(a).getNextStartedActivity();
        assertEquals(MyFansActivity.class.getName(), fans.getComponent().getClassName());
        assertEquals("" + b.getInt("user_id"), fans.getStringExtra("userID"));
        idle(100);
        a.findViewById(R.id.ll_my_attention).performClick();
        assertEquals(MyAttentionActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        idle(100);
        // The back arrow finishes the screen.
        a.findViewById(R.id.iv_break).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void ownSpaceHidesFollowMoreAndTheChatGiftBar() throws Exception {
        String me = signIn("13800002021", "Amy", 2);
        int myId = info(me).getInt("user_id");
        // With the viewer's own id saved and passed as the extra, the follow, more and exchange
        // controls are gone.
        SaveUtils.saveSp("user_id", "" + myId);
        UserSpaceActivity a = space(myId);
        assertEquals(View.GONE, a.findViewById(R.id.iv_attention_ta).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.iv_couple_back).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.ll_user_exchange).getVisibility());
    }

    @Test
    public void moreSheetReportsOrBlacklistsTheUserAndBlacklistingClosesTheSpace() throws Exception {
        String bob = signUp("13800002032", "Bob", 1);
        int bobId = info(bob).getInt("user_id");
        String me = signIn("13800002031", "Amy", 2);
        UserSpaceActivity a = space(bobId);

        // iv_couple_back opens the more sheet; its report entry starts ReportOthersActivity with
        // Bob's id.
        a.findViewById(R.id.iv_couple_back).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_user_report).performClick();
        Intent report = shadowOf(a).getNextStartedActivity();
        assertEquals(ReportOthersActivity.class.getName(), report.getComponent().getClassName());
        assertEquals("" + bobId, report.getStringExtra("user_id"));

        // Before the blacklist step, idle lets the activity settle.
        idle(100);
        a.findViewById(R.id.iv_couple_back).performClick();
        // Blacklisting closes the space and shows a toast, and a /find/listing search for Bob then
        // returns no rows.
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_user_blacklist).performClick();
        waitFor(a::isFinishing);
        assertEquals("拉黑成功", ShadowToast.getTextOfLatestToast());
        assertEquals(0, call("GET", "/find/listing", me, "keyword", "Bob").getJSONArray("data").length());
    }
}

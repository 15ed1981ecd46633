/*
 * Builds a received bottle through the server. A writer throws two letters, and the signed-in user
 * takes the first recommended bottle, opens it and replies. The first entry of /bottle/2 is then
 * passed to ObtainBottleActivity as JSON in the th_reply_data extra. The test checks that the
 * writer's letter and the reply are shown and that chatting with the writer needs VIP. It also
 * checks that the top-right menu reports the writer by user id and blacklists them.
 */
package com.ralbeno.lover.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ralbeno.lover.AppTestBase;
import com.ralbeno.lover.R;
import com.ralbeno.lover.utils.SaveUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Open a received bottle (the writer's letter, my reply); chat with the writer (members), report, blacklist. */
public class ObtainBottleActivityTest extends AppTestBase {

    private static String text(ObtainBottleActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void showsLetterAndMyReplyAndActsOnTheWriter() throws Exception {
        String writer = signUp("13800000601", "Writer", 2);
        call("POST", "/bottle", writer, "letter", "the letter");
        // The second letter stays with the writer, so the last check, an empty recommendation
        // list, shows the effect of blacklisting the writer.
        call("POST", "/bottle", writer, "letter", "another letter");
        String me = signIn("13800000602", "Me", 1);
        JSONObject b = call("GET", "/bottle/get/recommendation", me).getJSONArray("data").getJSONObject(0);
        call("GET", "/bottle/get/randone", me, "id", b.getString("id"));
        call("POST", "/bottle/reply", me, "id", b.getString("id"), "replying", "my answer");
        // The user has received only the bottle just replied to, so it is the first entry here.
        JSONObject received = call("GET", "/bottle/2", me, "page", "0", "page_time", "0").getJSONArray("data").getJSONObject(0);
        Intent in = new Intent(RuntimeEnvironment.getApplication(), ObtainBottleActivity.class).putExtra("th_reply_data", received.toString());
        ObtainBottleActivity a = start(ObtainBottleActivity.class, in);

        assertEquals("Writer", text(a, R.id.tv_left_name));
        assertEquals(b.getString("letter"), text(a, R.id.tv_left_content));
        // The reply side carries a fixed label for the user rather than the nickname.
        assertEquals("我", text(a, R.id.tv_right_name));
        assertEquals("my answer", text(a, R.id.tv_right_content));
        assertEquals(View.GONE, a.findViewById(R.id.ll_left_voice_msg).getVisibility());

        a.findViewById(R.id.ll_send_pillow_talk).performClick();
        // Without VIP, tapping chat opens the plan dialog and starts no activity.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.rv_select_meal) != null);
        assertNull(shadowOf(a).getNextStartedActivity());
        // Setting the stored VIP flag is enough for the next tap to open the private chat, with
        // the writer's identity as the account extra.
        SaveUtils.saveSp("user_vip", 1);
        idle(50);
        a.findViewById(R.id.ll_send_pillow_talk).performClick();
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent chat = shadowOf(a).getNextStartedActivity();
        assertEquals(PrivateChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(received.getJSONObject("user").getString("identity"), chat.getStringExtra("account"));

        a.findViewById(R.id.view_rightImg).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_report_content).performClick();
        Intent report = shadowOf(a).getNextStartedActivity();
        assertEquals(ReportOthersActivity.class.getName(), report.getComponent().getClassName());
        assertEquals(received.getJSONObject("user").getString("id"), report.getStringExtra("user_id"));

        a.findViewById(R.id.view_rightImg).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_blacklist_ta).performClick();
        // Blacklisting asks for confirmation; the right button confirms it and the screen
        // finishes.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        waitFor(a::isFinishing);
        assertEquals(0, call("GET", "/bottle/get/recommendation", me).getJSONArray("data").length());
    }
}

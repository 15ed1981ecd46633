/*
 * Covers the screen for one of my sent bottles, opened the way the record list opens it: the
 * bottle's JSON from /bottle/1 is passed as the th_reply_data extra. Replies are set up through
 * the API with replyTo, and voice clips are uploaded as multipart forms to the server. A media
 * info provider records every source the player opens, so the test can check which clip played.
 * The tests also follow the menu actions for delete, report and blacklist, and the chat entry to
 * the replier.
 */
package com.ralbeno.lover.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ralbeno.lover.AppTestBase;
import com.ralbeno.lover.R;
import com.ralbeno.lover.utils.SaveUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/** Open a sent bottle (my letter, the reply and its voice), delete it; chat with the replier, report / blacklist. */
public class SendBottleActivityTest extends AppTestBase {

    /**
     * Data sources handed to the media player, in order, filled by the provider set in media().
     */
    private final List<DataSource> played = new ArrayList<>();

    @Before
    public void media() {
        // Every played source is recorded and given a 4000 ms duration, which the screen shows as
        // 4 ''.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> {
            played.add(ds);
            return new ShadowMediaPlayer.MediaInfo(4000, 0);
        });
    }

    /**
     * Gets an upload token and key from /file/upload and appends --4.amr to the key. It then posts
     * a multipart form with token, key and file to the server root and returns the final key.
     */
    private String uploadVoice(String token) throws Exception {
        JSONObject t = call("GET", "/file/upload", token).getJSONObject("data");
        String key = t.getString("key") + "--4.amr";
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("token", t.getString("token")).addFormDataPart("key", key)
                .addFormDataPart("file", "v.amr", RequestBody.create(new byte[]{1, 2}, MediaType.get("audio/amr"))).build();
        new OkHttpClient().newCall(new Request.Builder().url(server.url() + "/").post(body).build()).execute().close();
        return key;
    }

    /** My sent bottle with that letter, as the record list passes it on. */
    private SendBottleActivity open(String me, String letter) throws Exception {
        // Searches only page 0 of my sent bottles; the first bottle with the matching letter is
        // passed whole as the extra. Throws an AssertionError naming the letter when none matches.
        org.json.JSONArray l = call("GET", "/bottle/1", me, "page", "0", "page_time", "0").getJSONArray("data");
        for (int i = 0; i < l.length(); i++) {
            if (l.getJSONObject(i).getString("letter").equals(letter)) {
                Intent in = new Intent(RuntimeEnvironment.getApplication(), SendBottleActivity.class)
                        .putExtra("th_reply_data", l.getJSONObject(i).toString());
                return start(SendBottleActivity.class, in);
            }
        }
        throw new AssertionError(letter);
    }

    private static String text(SendBottleActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private String replyTo(String who, String letter, String... reply) throws Exception {
        // Scans who's recommendations and posts a reply to every bottle with the matching letter,
        // then returns who's user_id.
        org.json.JSONArray l = call("GET", "/bottle/get/recommendation", who).getJSONArray("data");
        for (int i = 0; i < l.length(); i++) {
            if (l.getJSONObject(i).getString("letter").equals(letter)) {
                // Puts id and the bottle id first, followed by the caller's name/value pairs; for
                // example replying and heard you become p[2] and p[3].
                String[] p = new String[reply.length + 2];
                p[0] = "id";
                p[1] = l.getJSONObject(i).getString("id");
                System.arraycopy(reply, 0, p, 2, reply.length);
                call("POST", "/bottle/reply", who, p);
            }
        }
        return call("GET", "/account/info", who).getJSONObject("data").getString("user_id");
    }

    @Test
    public void showsTheReplyPlaysItsVoiceChatsWithTheReplierAndDeletes() throws Exception {
        String replier = signUp("13800000501", "Replier", 2);
        call("POST", "/account/info", replier, "head_portrait", uploadVoice(replier)); // any stored file does as an avatar
        String me = signIn("13800000502", "Me", 1);
        call("POST", "/bottle", me, "letter", "my thoughts tonight");
        String clip = uploadVoice(replier);
        // The reply carries the text heard you and the uploaded clip as replying_annex.
        replyTo(replier, "my thoughts tonight", "replying", "heard you", "replying_annex", clip);
        SaveUtils.saveSp("user_vip", 1);

        SendBottleActivity a = open(me, "my thoughts tonight");
        // My letter is on the left, labelled 我; the reply is on the right under the replier's
        // name.
        assertEquals("我", text(a, R.id.tv_left_name));
        assertEquals("my thoughts tonight", text(a, R.id.tv_left_content));
        assertEquals("Replier", text(a, R.id.tv_right_name));
        assertEquals("heard you", text(a, R.id.tv_right_content));
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_empty_reply).getVisibility());
        assertEquals("Replier|heard you|4 ''|", texts(a.findViewById(R.id.ll_empty_reply)));
        assertEquals("4 ''", text(a, R.id.tv_right_voice_time));

        // Cleared first, so the last recorded source must be the one opened by tapping the reply's
        // voice.
        played.clear();
        a.findViewById(R.id.ll_right_voice_msg).performClick();
        // The clip is played from the files host under its upload key.
        assertEquals(DataSource.toDataSource("http://files.bottle-chat.example/" + clip), played.get(played.size() - 1));

        idle(50);
        while (shadowOf(a).getNextStartedActivity() != null) ; // the reply's 40001 push opens the tree hole
        // The chat entry opens a private chat with the replier's name. Its account is the ob_user
        // identity of my newest bottle.
        a.findViewById(R.id.ll_send_pillow_talk).performClick();
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent chat = shadowOf(a).getNextStartedActivity();
        assertEquals(PrivateChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("Replier", chat.getStringExtra("name"));
        assertEquals(call("GET", "/bottle/1", me, "page", "0", "page_time", "0").getJSONArray("data").getJSONObject(0)
                .getJSONObject("ob_user").getString("identity"), chat.getStringExtra("account"));

        // The menu's tv_del_ta entry deletes the bottle and finishes the screen, after which my
        // sent list is empty.
        a.findViewById(R.id.view_rightImg).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_del_ta).performClick();
        waitFor(a::isFinishing);
        assertEquals(0, call("GET", "/bottle/1", me, "page", "0", "page_time", "0").getJSONArray("data").length());
    }

    @Test
    public void withoutAReplyThereIsNobodyToReportOrBlacklistWithOneTheReplierShowsAndIsBlacklisted() throws Exception {
        String replier = signUp("13800000511", "Replier", 2); // no photo
        call("POST", "/bottle", replier, "letter", "replier's own bottle");
        String me = signIn("13800000512", "Me", 1);
        call("POST", "/bottle", me, "letter", "nobody answered");
        call("POST", "/bottle", me, "letter", "somebody answered");
        replyTo(replier, "somebody answered", "replying", "me!");

        // Without a reply, the reply panel, the reply text and the chat entry are hidden, and the
        // menu hides the shield option. Report and blacklist end in the self toasts.
        SendBottleActivity a = open(me, "nobody answered");
        assertEquals(View.GONE, a.findViewById(R.id.ll_empty_reply).getVisibility());
        assertFalse(a.findViewById(R.id.tv_right_content).isShown());
        assertEquals(View.GONE, a.findViewById(R.id.ll_send_pillow_talk).getVisibility());
        a.findViewById(R.id.view_rightImg).performClick();
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.tv_shield_ta_article).getVisibility());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_report_content).performClick();
        assertEquals("不能举报自己哦", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.view_rightImg).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_blacklist_ta).performClick();
        assertEquals("不能拉黑自己哦", ShadowToast.getTextOfLatestToast());

        SendBottleActivity b = open(me, "somebody answered");
        assertTrue(b.findViewById(R.id.tv_right_content).isShown());
        // This reply has no voice, so the panel's time slot is empty.
        assertEquals("Replier|me!||", texts(b.findViewById(R.id.ll_empty_reply)));
        assertTrue(b.findViewById(R.id.ll_send_pillow_talk).isShown());
        b.findViewById(R.id.view_rightImg).performClick();
        // Blacklisting asks for confirmation; btn_right confirms it and the screen finishes.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_blacklist_ta).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        waitFor(b::isFinishing);
        // Afterwards my recommendations are empty, so the replier's own bottle from the start no
        // longer appears.
        assertEquals(0, call("GET", "/bottle/get/recommendation", me).getJSONArray("data").length());
    }
}

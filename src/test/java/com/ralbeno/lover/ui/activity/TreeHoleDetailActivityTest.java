/*
 * Covers the bottle detail screen against the server: text and recorded voice replies, the send
 * button's enabling rule, a bottle someone else already answered, drawing another bottle with a
 * voice clip, chat with and without membership, and the report, blacklist and shield menu. Bottles
 * are opened through the open helper, which draws the bottle on the server and hands its JSON to
 * the activity the way a row click in the list does. Media playback is stubbed before each test,
 * and the played list records every clip the app asks the player for.
 */
package com.ralbeno.lover.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralbeno.lover.AppTestBase;
import com.ralbeno.lover.R;
import com.ralbeno.lover.audioModel.AudioManage;
import com.ralbeno.lover.utils.SaveUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/** Open a bottle, draw another, play its voice; reply with text / voice; report, blacklist, shield, chat. */
public class TreeHoleDetailActivityTest extends AppTestBase {

    /**
     * JUnit creates a new instance for each test method, so this list starts empty per test; tests
     * clear it again just before the step they check.
     */
    private final List<DataSource> played = new ArrayList<>();

    @Before
    public void media() {
        // every clip is 3 s long; remember what the app asked the player for
        ShadowMediaPlayer.setMediaInfoProvider(ds -> {
            played.add(ds);
            return new ShadowMediaPlayer.MediaInfo(3000, 0);
        });
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(TreeHoleDetailActivity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /** A voice file uploaded by that user the way the app does (upload token, then a Qiniu form upload). */
    private String uploadVoice(String token) throws Exception {
        JSONObject t = call("GET", "/file/upload", token).getJSONObject("data");
        // The upload token's key is extended with --3.amr, and the full key is returned for use as
        // a bottle's letter_annex.
        String key = t.getString("key") + "--3.amr";
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("token", t.getString("token")).addFormDataPart("key", key)
                .addFormDataPart("file", "v.amr", RequestBody.create(new byte[]{1, 2, 3}, MediaType.get("audio/amr"))).build();
        // The multipart form carries the token, the key and the file part. It is posted to the
        // root of the test server, and the response is closed without being read.
        new OkHttpClient().newCall(new Request.Builder().url(server.url() + "/").post(body).build()).execute().close();
        return key;
    }

    /** As a row click in the tree hole does: the bottle is opened (uses a view) and its JSON goes to the detail. */
    private TreeHoleDetailActivity open(String me, String letter) throws Exception {
        // Searches the reader's recommendations by letter, because bottle ids are assigned by the
        // server and not known in advance.
        JSONArray l = call("GET", "/bottle/get/recommendation", me).getJSONArray("data");
        for (int i = 0; i < l.length(); i++) {
            JSONObject b = l.getJSONObject(i);
            if (!b.getString("letter").equals(letter)) continue;
            // Draws the matched bottle by id, which uses one of the reader's views, before the
            // activity starts with the bottle's JSON under treeHoleList.
            call("GET", "/bottle/get/randone", me, "id", b.getString("id"));
            Intent in = new Intent(RuntimeEnvironment.getApplication(), TreeHoleDetailActivity.class).putExtra("treeHoleList", b.toString());
            return start(TreeHoleDetailActivity.class, in);
        }
        // Reached only when no recommended bottle has that letter.
        throw new AssertionError("no bottle " + letter);
    }

    private JSONObject mySent(String token) throws Exception {
        // Returns the first entry of page 0 of the caller's sent bottles, with its reply fields.
        // Every test calls it on a user who has thrown exactly one bottle, so it is that bottle.
        return call("GET", "/bottle/1", token, "page", "0", "page_time", "0").getJSONArray("data").getJSONObject(0);
    }

    @Test
    public void replyingWithTextReachesTheWriterAndOffersToThrowOne() throws Exception {
        String writer = signUp("13800000201", "Writer", 2);
        call("POST", "/bottle", writer, "letter", "is anyone out there");
        String me = signIn("13800000202", "Reader", 1);

        TreeHoleDetailActivity a = open(me, "is anyone out there");
        assertEquals("Writer", text(a, R.id.tv_user_nickname));
        assertEquals("is anyone out there", text(a, R.id.tv_talk_content));
        // The hint embeds the writer's nickname and the 3 to 200 character limit.
        assertEquals("回复：Writer(3-200字)", ((EditText) a.findViewById(R.id.ed_reply_content)).getHint().toString());
        // Opening used one of the five views, so the counter must read 4.
        waitFor(() -> text(a, R.id.tv_look_num).equals("剩余查看次数：4"));

        ((EditText) a.findViewById(R.id.ed_reply_content)).setText("I am here");
        a.findViewById(R.id.tv_send_msg_hole).performClick();
        // Waiting for a dialog that has btn_left skips any loading dialog and stops at the result
        // dialog, whose text must report success.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.btn_left) != null);
        assertEquals("I am here", mySent(writer).getString("replying"));
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("回复成功"));
        // A writer's unread bottle count of 1 shows the reply reached them as an unread message.
        assertEquals(1, call("GET", "/msg/count", writer).getJSONObject("data").getInt("bottle_count"));

        // The result dialog's right button leads to throwing a bottle of one's own.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        assertEquals(PillowTalkSendActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void sendIsEnabledOnlyWithTextAndABottleAlreadyAnsweredIsRefused() throws Exception {
        String writer = signUp("13800000211", "Writer", 2);
        call("POST", "/bottle", writer, "letter", "one reply only");
        String me = signIn("13800000212", "Reader", 1);
        TreeHoleDetailActivity a = open(me, "one reply only");
        EditText input = a.findViewById(R.id.ed_reply_content);
        View send = a.findViewById(R.id.tv_send_msg_hole);

        // Whitespace alone leaves send disabled and the counter at 0/200, while hello enables it
        // and shows 5/200. Blank input is therefore not counted.
        input.setText("   ");
        assertFalse(send.isEnabled());
        assertEquals("0/200", text(a, R.id.tv_reply_num));
        input.setText("hello");
        assertTrue(send.isEnabled());
        assertEquals("5/200", text(a, R.id.tv_reply_num));

        // A third user replies through the API after the reader opened the bottle, so the reader's
        // click hits a bottle that is already answered.
        String third = signUp("13800000213", "Faster", 1);
        call("POST", "/bottle/reply", third, "id", String.valueOf(mySent(writer).getInt("id")), "replying", "first!");
        send.performClick();
        waitFor(() -> "该瓶子已经被人回复,请换一个瓶子".equals(ShadowToast.getTextOfLatestToast()));
        // The refusal leaves the first reply stored on the server unchanged.
        assertEquals("first!", mySent(writer).getString("replying"));
    }

    @Test
    public void replyingWithARecordedClipUploadsItAndSendsItsKey() throws Exception {
        String writer = signUp("13800000221", "Writer", 2);
        call("POST", "/bottle", writer, "letter", "say it out loud");
        String me = signIn("13800000222", "Reader", 1);
        // The microphone permission is granted before the activity opens, so the app's permission
        // check passes when recording starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        TreeHoleDetailActivity a = open(me, "say it out loud");

        a.findViewById(R.id.iv_go_reply_voice).performClick();
        waitFor(() -> a.findViewById(R.id.rl_reply_voice).getVisibility() == View.VISIBLE);
        View button = a.findViewById(R.id.audio_record);
        // The down event starts a recording. The clip's path is then read from AudioManage under
        // the cache's voice directory, and bytes are written to that file.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        String path = AudioManage.getInstance(a.getCacheDir() + "/voice").getCurrentFilePath();
        Files.write(new File(path).toPath(), new byte[]{7, 7, 7, 7}); // what the microphone would have written
        // The looper clock advances 1100 ms before the up event, which is stamped at 1100 ms, so
        // the press lasts just over a second.
        idle(1100);
        button.dispatchTouchEvent(MotionEvent.obtain(0, 1100, MotionEvent.ACTION_UP, 0, 0, 0));
        // After release the recorded clip row appears and send is enabled without any typed text.
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_voice_reading).getVisibility());
        assertTrue(a.findViewById(R.id.tv_send_msg_hole).isEnabled());

        a.findViewById(R.id.tv_send_msg_hole).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.btn_left) != null);
        JSONObject b = mySent(writer);
        // A voice reply stores empty reply text and puts the uploaded clip's key, ending in .amr,
        // in replying_annex.
        assertEquals("", b.getString("replying"));
        assertTrue(b.getString("replying_annex").endsWith(".amr"));
    }

    @Test
    public void drawingAnotherShowsItsVoiceAndChatAndPlaybackFollowTheNewBottle() throws Exception {
        String first = signUp("13800000231", "First", 2);
        call("POST", "/bottle", first, "letter", "first bottle");
        String second = signUp("13800000232", "Second", 2);
        String clip = uploadVoice(second);
        call("POST", "/bottle", second, "letter", "second bottle", "letter_annex", clip);
        // The writer's identity comes from the user object inside their sent bottle, to compare
        // with the chat intent's account extra.
        String secondId = mySent(second).getJSONObject("user").getString("identity");
        String me = signIn("13800000233", "Reader", 1);
        // The membership flag is set locally so the chat button can open the conversation; the
        // membership test below leaves it unset.
        SaveUtils.saveSp("user_vip", 1);

        TreeHoleDetailActivity a = open(me, "first bottle");
        // The first bottle has no annex, so its voice row is hidden.
        assertEquals(View.GONE, a.findViewById(R.id.ll_voice_msg).getVisibility());
        waitFor(() -> text(a, R.id.tv_look_num).equals("剩余查看次数：4"));
        // In batch draws another bottle on the same screen. The only other bottle is the second
        // one, and drawing it uses a second view, taking the count from 4 to 3.
        a.findViewById(R.id.ll_in_batch).performClick();
        waitFor(() -> text(a, R.id.tv_talk_content).equals("second bottle"));
        assertEquals("Second", text(a, R.id.tv_user_nickname));
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_voice_msg).getVisibility());
        assertEquals("3 ''", text(a, R.id.tv_voice_duration));
        waitFor(() -> text(a, R.id.tv_look_num).equals("剩余查看次数：3"));

        // After clearing, the last recorded data source belongs to this click and must be the
        // newly drawn bottle's clip key under the file host prefix.
        played.clear();
        idle(50);
        a.findViewById(R.id.ll_voice_msg).performClick();
        assertEquals(DataSource.toDataSource("http://file.chat.example/" + clip), played.get(played.size() - 1));

        idle(50);
        // Chat must target the newly drawn bottle's writer: their nickname as name and their
        // identity as account.
        a.findViewById(R.id.ll_send_msg).performClick();
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent chat = shadowOf(a).getNextStartedActivity();
        assertEquals(PrivateChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("Second", chat.getStringExtra("name"));
        assertEquals(secondId, chat.getStringExtra("account"));
    }

    @Test
    public void chatFromABottleNeedsMembership() throws Exception {
        String writer = signUp("13800000241", "Writer", 2);
        call("POST", "/bottle", writer, "letter", "members only chat");
        signIn("13800000242", "Reader", 1);
        // The token is read back from the prefs where signIn left it, because the call's result is
        // not kept here.
        TreeHoleDetailActivity a = open(SaveUtils.getSp("token", "").toString(), "members only chat");
        a.findViewById(R.id.ll_send_msg).performClick();
        // Without the membership flag, the click shows a dialog with the rv_select_meal list and
        // starts nothing.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.rv_select_meal) != null);
        assertEquals(null, shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void menuReportsAndBlacklistsTheWriterOrShieldsTheBottle() throws Exception {
        // Writer has two bottles and Other one, so after one bottle is shielded and Writer is
        // blacklisted, no bottle should remain drawable.
        String writer = signUp("13800000251", "Writer", 2);
        call("POST", "/bottle", writer, "letter", "bottle one");
        call("POST", "/bottle", writer, "letter", "bottle two");
        String other = signUp("13800000252", "Other", 2);
        call("POST", "/bottle", other, "letter", "bottle three");
        int writerId = call("GET", "/account/info", writer).getJSONObject("data").getInt("user_id");
        String me = signIn("13800000253", "Reader", 1);

        // The shield path is the menu, the shield entry, then the confirm dialog's right button;
        // the activity finishes and the toast confirms.
        TreeHoleDetailActivity a = open(me, "bottle three");
        a.findViewById(R.id.view_rightImg).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_shield_ta_article).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        waitFor(a::isFinishing);
        assertEquals("屏蔽成功", ShadowToast.getTextOfLatestToast());

        // A new detail is opened on Writer's bottle for the report and blacklist paths.
        TreeHoleDetailActivity b = open(me, "bottle one");
        b.findViewById(R.id.view_rightImg).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_report_content).performClick();
        // Report starts ReportOthersActivity with the writer's numeric id passed as a string
        // extra.
        Intent report = shadowOf(b).getNextStartedActivity();
        assertEquals(ReportOthersActivity.class.getName(), report.getComponent().getClassName());
        assertEquals(String.valueOf(writerId), report.getStringExtra("user_id"));

        b.findViewById(R.id.view_rightImg).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_blacklist_ta).performClick();
        // Blacklisting asks for confirmation in a two-button dialog before finishing the activity.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertNotNull(confirm.findViewById(R.id.btn_left));
        confirm.findViewById(R.id.btn_right).performClick();
        waitFor(b::isFinishing);
        assertEquals("拉黑成功", ShadowToast.getTextOfLatestToast());
        // neither the shielded bottle nor the blacklisted writer's other bottle can be drawn any more
        assertEquals(0, call("GET", "/bottle/get/recommendation", me).getJSONArray("data").length());
    }
}

/*
 * Tests throwing a bottle from PillowTalkSendActivity, judged by a second account listing
 * recommended bottles from the server. One case sends text, one refuses empty or too-short text
 * with a toast and sends nothing, and one sends a recorded clip with no text whose upload key
 * lands in letter_annex. The @Before hook makes every media source report 3000 ms with no
 * preparation delay, and the clip test's 3-second length depends on that.
 */
package com.ralbeno.lover.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralbeno.lover.AppTestBase;
import com.ralbeno.lover.R;
import com.ralbeno.lover.audioModel.AudioManage;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static org.robolectric.Shadows.shadowOf;

/** Throw a bottle: text, a recorded clip without text; the length rules. */
public class PillowTalkSendActivityTest extends AppTestBase {

    @Before
    public void media() {
        // MediaInfo takes the duration and the preparation delay in milliseconds: 3000 and 0.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(3000, 0));
    }

    private JSONArray drawable(String token) throws Exception {
        return call("GET", "/bottle/get/recommendation", token).getJSONArray("data");
    }

    @Test
    public void aThrownTextBottleCanBeDrawnByAnotherUser() throws Exception {
        String other = signUp("13800000301", "Finder", 1);
        String me = signIn("13800000302", "Thrower", 2);
        PillowTalkSendActivity a = start(PillowTalkSendActivity.class);
        assertEquals("Thrower", ((TextView) a.findViewById(R.id.tv_user_nickname)).getText().toString());

        ((EditText) a.findViewById(R.id.ed_send_tree_hole)).setText("tonight the sea is calm");
        // The counter shows the text's characters against a limit of 1000; the sentence set above
        // has 23.
        assertEquals("23/1000", ((TextView) a.findViewById(R.id.tv_send_content_num)).getText().toString());
        a.findViewById(R.id.ll_send_pillow_talk).performClick();
        // The dialog with a right button marks that sending has finished, so the server can be
        // queried next.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.btn_right) != null);
        JSONArray l = drawable(other);
        assertEquals(1, l.length());
        assertEquals("tonight the sea is calm", l.getJSONObject(0).getString("letter"));
        assertEquals("Thrower", l.getJSONObject(0).getJSONObject("user").getString("nickname"));
        // throwing earns one more view today
        assertEquals(6, call("GET", "/account/hot", me).getJSONObject("data").getInt("bottle_times"));

        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void emptyOrTooShortTextIsRefusedBeforeSending() throws Exception {
        String other = signUp("13800000311", "Finder", 1);
        signIn("13800000312", "Thrower", 2);
        PillowTalkSendActivity a = start(PillowTalkSendActivity.class);

        a.findViewById(R.id.ll_send_pillow_talk).performClick();
        assertEquals("请您写下此刻的想法或上传语音哦", ShadowToast.getTextOfLatestToast());
        idle(50);
        ((EditText) a.findViewById(R.id.ed_send_tree_hole)).setText("  abcd  ");
        a.findViewById(R.id.ll_send_pillow_talk).performClick();
        assertEquals("内容太少啦，请丰富一下", ShadowToast.getTextOfLatestToast());
        idle(300);
        // Neither refused attempt reached the server, so the other account has nothing to draw.
        assertEquals(0, drawable(other).length());
    }

    @Test
    public void aBottleWithARecordedClipUploadsTheClipAndSendsItsKey() throws Exception {
        String other = signUp("13800000321", "Finder", 1);
        signIn("13800000322", "Thrower", 2);
        // RECORD_AUDIO is granted before the activity starts so the record button can begin
        // recording.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        PillowTalkSendActivity a = start(PillowTalkSendActivity.class);

        a.findViewById(R.id.ll_recording_start).performClick();
        waitFor(() -> a.findViewById(R.id.ll_recording_open).isShown());
        // getCurrentFilePath names the file this recording uses, so the bytes below go into the
        // file that is later uploaded.
        String path = AudioManage.getInstance(Environment.getExternalStorageDirectory() + "/deepreality/VoiceCache").getCurrentFilePath();
        Files.write(new File(path).toPath(), new byte[]{5, 5, 5}); // what the microphone would have written
        // Lets 3000 ms pass, matching the duration the media player reports from the @Before hook.
        idle(3000);
        a.findViewById(R.id.ll_recording_underway).performClick();
        idle(50);
        assertEquals(View.VISIBLE, a.findViewById(R.id.iv_recording_update).getVisibility());
        // Confirming the clip shows the playback row, with its length in whole seconds.
        a.findViewById(R.id.iv_recording_update).performClick();
        idle(50);
        assertTrue(a.findViewById(R.id.ll_recording_read).isShown());
        assertEquals("3 ''", ((TextView) a.findViewById(R.id.tv_recording_date)).getText().toString());

        a.findViewById(R.id.ll_send_pillow_talk).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.btn_right) != null);
        JSONObject b = drawable(other).getJSONObject(0);
        assertEquals("", b.getString("letter"));
        // A clip-only bottle has an empty letter. Its key ends with the length in seconds, so 3000
        // ms gives --3.amr.
        assertTrue(b.getString("letter_annex").endsWith("--3.amr"));
    }
}

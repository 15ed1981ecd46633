/*
 * Follows a voice match end to end with two accounts. The partner's /find/matching/2 request must
 * answer 300, and then FriendMatchingActivity with matchingType 1 must launch
 * VoiceMatchingActivity with the partner's audioInfo JSON. The room must show both nicknames and
 * incoming IM text, and a call_status 4 notification moves to VoiceTalkFinishActivity. Continuing
 * from there starts matching again. A second test uses up the free matches so that continuing
 * opens a plan dialog; with a gold balance, that dialog offers gold and confirming restarts
 * matching.
 */
package com.ralbeno.lover.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.nimlib.sdk.ImCloud;
import com.ralbeno.lover.AppTestBase;
import com.ralbeno.lover.R;
import com.ralbeno.lover.bean.NimPushBean;
import com.ralbeno.lover.utils.GsonUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Voice matching → voice room (VoiceMatchingActivity) → finish screen (VoiceTalkFinishActivity) → match again. */
public class VoiceMatchingActivityTest extends AppTestBase {

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void voiceMatchOpensRoomShowsPartnerMessagesAndHangUpLeadsToFinishThenMatchAgain() throws Exception {
        String tokenB = signUp("13800007002", "小红", 2);
        String idB = call("GET", "/find/yxtoken", tokenB).getJSONObject("data").getString("identity");
        signIn("13800007001", "小明", 1);
        // The partner's request must answer status_code 300 before the signed-in user opens the
        // matching screen, which the test then expects to pair the two.
        assertEquals(300, call("POST", "/find/matching/2", tokenB, "times", "1").getInt("status_code"));

        Intent i = new Intent(RuntimeEnvironment.getApplication(), FriendMatchingActivity.class).putExtra("matchingType", "1");
        FriendMatchingActivity matching = start(FriendMatchingActivity.class, i);
        // The match result arrives asynchronously, so the test polls with peekNextStartedActivity
        // and then consumes the intent with getNextStartedActivity.
        waitFor(() -> shadowOf(matching).peekNextStartedActivity() != null);
        Intent room = shadowOf(matching).getNextStartedActivity();
        assertEquals(VoiceMatchingActivity.class.getName(), room.getComponent().getClassName());
        // The audioInfo extra is JSON that GsonUtils decodes into NimPushBean. Its identity must
        // equal the partner's IM identity from /find/yxtoken.
        assertEquals(idB, GsonUtils.jsonToBean(room.getStringExtra("audioInfo"), NimPushBean.class).identity);

        // The recorded intent is reused to start the room, so the room receives exactly the extras
        // the matching screen sent.
        VoiceMatchingActivity voice = start(VoiceMatchingActivity.class, room);
        // The partner is expected on the left and the signed-in user on the right.
        assertEquals("小红", text(voice, R.id.tv_left_nickname));
        assertEquals("小明", text(voice, R.id.tv_right_nickname));
        // A text from the partner to the current IM account must add one entry to rv_random_msg
        // once the main looper has idled.
        ImCloud.get().sendText(idB, ImCloud.get().account(), "你好呀");
        idle(1200);
        assertEquals(1, ((RecyclerView) voice.findViewById(R.id.rv_random_msg)).getAdapter().getItemCount());
        voice.findViewById(R.id.iv_voice_recording_trigger).performClick();
        assertEquals("麦克风已关", text(voice, R.id.tv_select_volume));

        // A custom notification whose JSON carries call_status 4 ends the call. It must open the
        // finish screen with audioDuration filled in.
        ImCloud.get().sendCustomNotification(idB, ImCloud.get().account(), "{\"call_status\":4}");
        waitFor(() -> shadowOf(voice).peekNextStartedActivity() != null);
        Intent finish = shadowOf(voice).getNextStartedActivity();
        assertEquals(VoiceTalkFinishActivity.class.getName(), finish.getComponent().getClassName());
        NimPushBean info = GsonUtils.jsonToBean(finish.getStringExtra("audioInfo"), NimPushBean.class);
        assertNotNull(info.audioDuration);

        VoiceTalkFinishActivity done = start(VoiceTalkFinishActivity.class, finish);
        // The finish screen loads the remaining match count asynchronously. After this one match,
        // the test expects 2 left.
        waitFor(() -> "剩余匹配次数: 2次".equals(text(done, R.id.tv_matching_num)));
        assertEquals("小红", text(done, R.id.tv_user_nickname));
        // The shown duration must equal the one carried in the audioInfo extra.
        assertEquals(info.audioDuration, text(done, R.id.tv_audio_duration));
        done.findViewById(R.id.ll_continue_match).performClick();
        Intent again = shadowOf(done).getNextStartedActivity();
        assertEquals(FriendMatchingActivity.class.getName(), again.getComponent().getClassName());
        // Continuing must restart FriendMatchingActivity with the same matchingType 1.
        assertEquals("1", again.getStringExtra("matchingType"));
    }

    @Test
    public void continuingWithoutFreeMatchesAsksToPayWithGoldOrVip() throws Exception {
        String tokenA = signIn("13800007003", "小刚", 1);
        // Three /find/start calls with type 1, each against a newly signed-up user, are expected
        // to use up the free matches, so the count below reads 0.
        for (int k = 0; k < 3; k++) {
            String t = signUp("1380000701" + k, "路人" + k, 2);
            call("POST", "/find/start", tokenA, "id", call("GET", "/account/info", t).getJSONObject("data").get("user_id").toString(), "type", "1");
        }
        // Hand-written audioInfo JSON starts the finish screen directly, without going through a
        // voice room.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), VoiceTalkFinishActivity.class)
                .putExtra("audioInfo", "{\"user_id\":\"1\",\"identity\":\"x\",\"nickname\":\"小红\",\"age\":\"20\",\"audioDuration\":\"00:30\"}");
        VoiceTalkFinishActivity done = start(VoiceTalkFinishActivity.class, i);
        waitFor(() -> "剩余匹配次数: 0次".equals(text(done, R.id.tv_matching_num)));
        done.findViewById(R.id.ll_continue_match).performClick();
        // With no matches left and no gold bought yet, continuing must show a dialog containing
        // rv_select_meal.
        waitFor(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.findViewById(R.id.rv_select_meal) != null));

        // Once a gold_60 order is settled, a fresh finish screen's dialog must show 60 as the
        // balance. Pressing btn_right there must start matching with type 1. ShadowDialog.reset
        // first drops the earlier dialog so that getLatestDialog refers to the new one.
        call("POST", "/pay/order", tokenA, "entity", "gold_60");
        server.markPaid(null);
        ShadowDialog.reset();
        VoiceTalkFinishActivity rich = start(VoiceTalkFinishActivity.class, i);
        // The idle gives the new screen time to load the balance before the tap.
        idle(500);
        rich.findViewById(R.id.ll_continue_match).performClick();
        assertEquals("60", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_account_balance)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        assertEquals("1", shadowOf(rich).getNextStartedActivity().getStringExtra("matchingType"));
    }
}

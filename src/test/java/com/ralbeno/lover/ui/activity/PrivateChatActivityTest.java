/*
 * Drives the private chat screen against the API and the IM client singleton (ImCloud.get()). Each
 * test first calls openChat, which sets idB, so every later step can act as partner B. The tests
 * then push messages, notifications or call records from B's side. They check both the stored IM
 * history and the rows the message list actually lays out. The shown helper forces a layout pass
 * before searching, because the list has no row views until one has run.
 */
package com.ralbeno.lover.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nimlib.sdk.ImCloud;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.ralbeno.lover.AppTestBase;
import com.ralbeno.lover.R;
import com.ralbeno.lover.utils.SaveUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Private chat — send and receive text, gift and wish-list messages, typing notice, safety tips, chat settings. */
public class PrivateChatActivityTest extends AppTestBase {
    /**
     * IM account of partner B, filled in by openChat. Messages sent "from B" use it as the sender,
     * and history lookups use it as the session key.
     */
    private String idB;

    /**
     * Registers B, reads B's IM identity from /find/yxtoken, then signs in as A.
     * PrivateChatActivity.start only fires an intent from the host activity, so that intent is
     * taken from the host's shadow and the chat screen is started from it.
     */
    private PrivateChatActivity openChat() throws Exception {
        String tokenB = signUp("13800004002", "小红", 2);
        idB = call("GET", "/find/yxtoken", tokenB).getJSONObject("data").getString("identity");
        signIn("13800004001", "小明", 1);
        Activity host = start(VoiceTalkFinishActivity.class);
        PrivateChatActivity.start(host, idB, new SessionCustomization(), null, "小红");
        return start(PrivateChatActivity.class, shadowOf(host).getNextStartedActivity());
    }

    /**
     * Depth-first search that returns the first view of type cls whose text equals text, or the
     * first view of that type when text is null. When a text is given, cls must be a TextView
     * type, because the match casts to TextView. Returns null when nothing matches.
     */
    private static <T extends View> T find(View v, Class<T> cls, String text) {
        if (cls.isInstance(v) && (text == null || text.equals(((TextView) v).getText().toString()))) return cls.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T f = find(((ViewGroup) v).getChildAt(i), cls, text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /**
     * Finds the first RecyclerView in the window, lays it out, then searches only its rows;
     * returns null when no row shows the text.
     */
    private static View shown(Activity a, String text) {
        RecyclerView rv = find(a.getWindow().getDecorView(), RecyclerView.class, null);
        // Without a measure and layout pass the list creates no row views; a fixed 1080 by 5000
        // pixel box is tall enough for the few messages these tests add.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 5000);
        return find(rv, TextView.class, text);
    }

    @Test
    public void sendsAndReceivesTextGiftAndWishListAndShowsTyping() throws Exception {
        PrivateChatActivity chat = openChat();
        View root = chat.getWindow().getDecorView();
        assertEquals("小红", ((TextView) chat.findViewById(R.id.mTitle)).getText().toString());

        // Types into the first EditText in the window and taps the view labelled 发送.
        find(root, EditText.class, null).setText("你好");
        find(root, TextView.class, "发送").performClick();
        // Lets the send finish before the history is read; the newest message is the last element.
        idle(200);
        List<IMMessage> h = ImCloud.get().history(idB);
        assertEquals("你好", h.get(h.size() - 1).getContent());
        assertNotNull(shown(chat, "你好"));

        String me = ImCloud.get().account();
        // From here B is the sender and A the receiver: one plain text, then a gift (ObjType 1)
        // and a wish-list entry (ObjType 2), both stored as custom messages.
        ImCloud.get().sendText(idB, me, "在的");
        ImCloud.get().store(ImCloud.get().message(idB, me, MsgTypeEnum.custom, "[礼物赠送]", null,
                "{\"ObjType\":\"1\",\"GiftImageUrl\":\"g/rose.png\",\"GiftSvgaUrl\":\"g/rose.svga\",\"GiftName\":\"玫瑰\",\"GiftNum\":\"1\",\"GiftID\":1}"));
        ImCloud.get().store(ImCloud.get().message(idB, me, MsgTypeEnum.custom, "[心愿单]", null, "{\"ObjType\":\"2\",\"GiftImageUrl\":\"g/ring.png\",\"GiftName\":\"钻戒\"}"));
        idle(300);
        assertNotNull(shown(chat, "在的"));
        // The gift row is rendered as 送出 plus the gift name, so 玫瑰 shows as 送出玫瑰.
        View gift = shown(chat, "送出玫瑰");
        assertNotNull(gift);
        assertNotNull(shown(chat, "心愿单"));
        assertNotNull(shown(chat, "钻戒"));
        // Four rows: A's 你好, B's 在的, the gift and the wish-list entry.
        assertEquals(4, find(root, RecyclerView.class, null).getAdapter().getItemCount());

        // A custom notification from B makes the screen show the typing toast; waitFor polls until
        // it is the latest toast.
        ImCloud.get().sendCustomNotification(idB, me, "{\"id\":1}");
        waitFor(() -> "对方正在输入...".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void safetyTipsAndChatSettingsEntry() throws Exception {
        PrivateChatActivity chat = openChat();
        // Stored before the settings icon is tapped, so the settings intent can carry exactly this
        // JSON as its nim_info extra.
        SaveUtils.saveSp("chat_info", "{\"sessionId\":\"" + idB + "\",\"nickname\":\"小红\"}");

        chat.findViewById(R.id.iv_warning_notice).performClick();
        // The warning icon opens the safety-tips dialog, and its right button dismisses it.
        Dialog tips = ShadowDialog.getLatestDialog();
        assertNotNull(tips.findViewById(R.id.btn_right));
        tips.findViewById(R.id.btn_right).performClick();
        idle(100);
        assertEquals(false, tips.isShowing());

        // Tapping the scroll hint hides the safety-tips strip and leaves a dialog showing.
        chat.findViewById(R.id.iv_scroll_hint).performClick();
        assertEquals(View.GONE, chat.findViewById(R.id.ll_safety_tips).getVisibility());
        assertEquals(true, ShadowDialog.getLatestDialog().isShowing());

        chat.findViewById(R.id.iv_more_data).performClick();
        Intent set = shadowOf(chat).getNextStartedActivity();
        assertEquals(UserChatSetActivity.class.getName(), set.getComponent().getClassName());
        assertEquals(SaveUtils.getSp("chat_info", ""), set.getStringExtra("nim_info"));
    }

    @Test
    public void anEndedCallRecordLeavesTheEarlierGiftInHistoryAndOnScreen() throws Exception {
        PrivateChatActivity chat = openChat();
        String me = ImCloud.get().account();
        ImCloud.get().store(ImCloud.get().message(idB, me, MsgTypeEnum.custom, "[礼物赠送]", null,
                "{\"ObjType\":\"1\",\"GiftImageUrl\":\"g/rose.png\",\"GiftSvgaUrl\":\"g/rose.svga\",\"GiftName\":\"玫瑰\",\"GiftNum\":\"1\",\"GiftID\":1}"));
        // A call record with status 4 on channel 31 arrives from B after the gift.
        ImCloud.get().sendNetCall(idB, me, "{\"status\":4,\"channelId\":\"31\"}");
        idle(300);
        // Called with null only to force a layout pass between the two idles, so the list rebinds
        // after the call record arrives.
        shown(chat, null);
        idle(300);

        // The history still holds exactly one message, the custom gift, and its row is still laid
        // out.
        List<IMMessage> h = ImCloud.get().history(idB);
        assertEquals(1, h.size());
        assertEquals(MsgTypeEnum.custom, h.get(0).getMsgType());
        assertNotNull(shown(chat, "送出玫瑰"));
    }
}

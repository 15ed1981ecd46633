/*
 * Tests of what tapping "chat" on a profile does, depending on the viewer's standing: free matches
 * left, coins, VIP, or a block. Each test creates the other accounts with `user`, signs in as the
 * viewer, and opens the profile through `chatFromProfile`. The outcome is then read from the
 * dialogs found with `dialogWith` and `dialogText`, or from the activity that was started. Paid
 * states come from backend orders marked paid through `server.markPaid`.
 */
package com.ralbeno.lover.entrance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.widget.TextView;

import com.netease.nimlib.sdk.ImCloud;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.ralbeno.lover.AppTestBase;
import com.ralbeno.lover.R;
import com.ralbeno.lover.ui.activity.PrivateChatActivity;
import com.ralbeno.lover.ui.activity.UserSpaceActivity;
import com.ralbeno.lover.utils.SaveUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** The open-chat gate from a profile (UserSpaceActivity "chat"): free match, gold, VIP, refused. */
public class OpenChatApiTest extends AppTestBase {
    /**
     * The signed-in viewer's token, set anew by each test.
     */
    private String tokenA;

    /**
     * Returns the new account's token at [0], its IM identity at [1] and its user id as a string
     * at [2].
     */
    private String[] user(String phone, String nick) throws Exception {
        String token = signUp(phone, nick, 2);
        return new String[]{token, call("GET", "/find/yxtoken", token).getJSONObject("data").getString("identity"),
                call("GET", "/account/info", token).getJSONObject("data").get("user_id").toString()};
    }

    private UserSpaceActivity chatFromProfile(String[] u) {
        // Clears the record of shown dialogs, so `dialogWith` only finds dialogs from this profile
        // visit.
        ShadowDialog.reset();
        Intent i = new Intent(RuntimeEnvironment.getApplication(), UserSpaceActivity.class).putExtra("user_id", u[2]);
        UserSpaceActivity space = start(UserSpaceActivity.class, i);
        // One wait lets the profile load; the one after the click lets the gate's answer arrive.
        idle(500);
        space.findViewById(R.id.ll_send_chat).performClick();
        idle(500);
        return space;
    }

    /** The showing dialog that has the view id, or null. */
    private static Dialog dialogWith(int id) {
        // `getShownDialogs` also keeps dismissed dialogs, so `isShowing` is checked too.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing() && d.findViewById(id) != null) return d;
        return null;
    }

    private static String dialogText(int id) {
        Dialog d = dialogWith(id);
        // Yields null while no such dialog shows, so callers can poll with `equals` before it
        // appears.
        return d == null ? null : ((TextView) d.findViewById(id)).getText().toString();
    }

    @Test
    public void freeMatchIsConfirmedThenGreetsAndOpensChat() throws Exception {
        String[] b = user("13800006002", "小红");
        tokenA = signIn("13800006001", "小明", 1);
        SaveUtils.saveSp("user_nickname", "小明");
        UserSpaceActivity space = chatFromProfile(b);
        // A fresh viewer is offered the free match, with "2次" shown as what remains.
        waitFor(() -> "2次".equals(dialogText(R.id.tv_account_balance)));

        // `btn_right` confirms the free match.
        dialogWith(R.id.tv_account_balance).findViewById(R.id.btn_right).performClick();
        waitFor(() -> shadowOf(space).peekNextStartedActivity() != null);
        Intent chat = shadowOf(space).getNextStartedActivity();
        assertEquals(PrivateChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(b[1], chat.getStringExtra("account"));
        List<IMMessage> h = ImCloud.get().history(b[1]);
        // The greeting, built from the nickname saved above, is the last message sent to the other
        // user.
        assertEquals("hi，我是小明很高兴认识你～", h.get(h.size() - 1).getContent());
        // the relation now lets the chat list open it too
        assertEquals(200, call("POST", "/find/start", tokenA, "id", b[2], "type", "0").getInt("status_code"));
    }

    @Test
    public void withoutFreeMatchesGoldIsOfferedElseVipAndBlockedOrVipUsers() throws Exception {
        String[] b = user("13800006004", "小兰");
        tokenA = signIn("13800006003", "小刚", 1);
        // Three type-1 starts with throwaway users spend the free matches, so the next gate opens
        // the plan sheet.
        for (int i = 0; i < 3; i++) call("POST", "/find/start", tokenA, "id", user("1380000601" + i, "路人" + i)[2], "type", "1");

        chatFromProfile(b);
        waitFor(() -> dialogWith(R.id.rv_select_meal) != null);

        call("POST", "/pay/order", tokenA, "entity", "gold_60");
        // Paying the `gold_60` order gives 60 coins; the gate then charges 6, leaving the 54
        // awaited below.
        server.markPaid(null);
        chatFromProfile(b);
        // the backend has taken the 6 coins for this chat; the dialog shows what is left
        waitFor(() -> "54".equals(dialogText(R.id.tv_account_balance)));
        // The coin dialog still offers `btn_right` to go on.
        assertNotNull(dialogWith(R.id.tv_account_balance).findViewById(R.id.btn_right));

        String[] c = user("13800006005", "小芳");
        // 小芳 blacklists the viewer; the gate then shows the refusal text and starts no chat.
        call("POST", "/black/0", c[0], "id", call("GET", "/account/info", tokenA).getJSONObject("data").get("user_id").toString());
        UserSpaceActivity space = chatFromProfile(c);
        waitFor(() -> "对方已将你拉黑，无法发起聊天".equals(dialogText(R.id.tv_text)));
        assertNull(shadowOf(space).getNextStartedActivity());

        call("POST", "/pay/order", tokenA, "entity", "vip_month");
        // With `vip_month` paid, the chat opens straight away and no confirm dialog shows.
        server.markPaid(null);
        String[] e = user("13800006006", "小雪");
        UserSpaceActivity vipSpace = chatFromProfile(e);
        waitFor(() -> shadowOf(vipSpace).peekNextStartedActivity() != null);
        assertEquals(e[1], shadowOf(vipSpace).getNextStartedActivity().getStringExtra("account"));
        assertNull(dialogWith(R.id.btn_right));
    }

    @Test
    public void aProfileOpenedAfterAnotherClosedAsksOnItself() throws Exception {
        String[] b = user("13800006022", "小红"), c = user("13800006023", "小青");
        tokenA = signIn("13800006021", "小明", 1);
        UserSpaceActivity first = chatFromProfile(b);
        waitFor(() -> dialogWith(R.id.tv_account_balance) != null);
        // Declines with `btn_left` and finishes the first profile before the second is opened.
        dialogWith(R.id.tv_account_balance).findViewById(R.id.btn_left).performClick();
        first.finish();
        idle(100);

        UserSpaceActivity second = chatFromProfile(c);
        waitFor(() -> dialogWith(R.id.tv_account_balance) != null);
        // The dialog's context wraps the second activity; a dialog tied to the finished first one
        // would fail this.
        assertSame(second, ((ContextWrapper) dialogWith(R.id.tv_account_balance).getContext()).getBaseContext());
    }
}

/*
 * Exercises the message tab of MainActivity. writer creates a second account, stores its user_id
 * in its IM profile extension and returns its data. messageTab signs in the main user, delivers
 * each writer's text over IM and opens tab index 2. row then finds a session row by nickname. The
 * tests cover opening a chat when a match relation exists, the VIP prompt without one, and the
 * blocked message. They also cover the two system rows, unbinding, deleting, and a sender whose IM
 * profile has no user_id.
 */
package com.ralbeno.lover.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.nimlib.sdk.ImCloud;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;
import com.ralbeno.lover.AppTestBase;
import com.ralbeno.lover.MainActivity;
import com.ralbeno.lover.R;
import com.ralbeno.lover.ui.activity.PrivateChatActivity;
import com.ralbeno.lover.ui.activity.SystemMsgActivity;
import com.ralbeno.lover.ui.activity.UserInformActivity;
import com.ralbeno.lover.utils.SaveUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

/** The chat list in MainActivity's message tab — sessions from IM, open (with its gate), unbind, delete. */
public class FriendMsgFragmentTest extends AppTestBase {
    /**
     * Token of the signed-in user, set by messageTab and used for server calls after the tab is
     * open.
     */
    private String tokenA;

    /** Another user who writes to me; its app has synced the IM profile extension (user_id). Returns token, identity, id, text. */
    private String[] writer(String phone, String nick, String text) throws Exception {
        String token = signUp(phone, nick, 2);
        String id = call("GET", "/find/yxtoken", token).getJSONObject("data").getString("identity");
        String userId = call("GET", "/account/info", token).getJSONObject("data").get("user_id").toString();
        // The EXTEND field holds the user_id JSON that ties an IM session to a server user. The
        // final test builds its sender without this step.
        ImCloud.get().updateUserInfo(id, Collections.singletonMap(UserInfoFieldEnum.EXTEND, "{\"user_id\":\"" + userId + "\"}"));
        return new String[]{token, id, userId, text};
    }

    private MainActivity messageTab(String[]... writers) throws Exception {
        tokenA = signIn("13800005001", "小明", 1);
        for (String[] w : writers) {
            // Each writer's text goes from its identity to the current IM account before
            // MainActivity starts, so the sessions already exist when the tab loads.
            ImCloud.get().sendText(w[1], ImCloud.get().account(), w[3]);
            idle(20);
        }
        MainActivity main = start(MainActivity.class);
        ((ViewGroup) main.findViewById(R.id.ll_main_tabs)).getChildAt(2).performClick();
        // After tab index 2 of ll_main_tabs is tapped, the idle gives the session list time to
        // load.
        idle(500);
        return main;
    }

    private static View row(MainActivity main, String nickname) {
        RecyclerView rv = main.findViewById(R.id.recycler_view);
        // The list is measured and laid out at a fixed 1080 by 3000 so that its rows exist as
        // children before they are searched. A null return means no row shows the nickname, which
        // the removal checks poll for.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 3000);
        for (int i = 0; i < rv.getChildCount(); i++) {
            View r = rv.getChildAt(i);
            if (nickname.equals(text(r, R.id.tv_user_nickname))) return r;
        }
        return null;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static String dialogText(int id) {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    @Test
    public void listsSessionFromImAndOpensChatWithRelatedUser() throws Exception {
        String[] b = writer("13800005002", "小红", "你好呀");
        MainActivity main = messageTab(b);
        // The match relation is created after the list has loaded. The tap that follows must see
        // it and open the chat.
        call("POST", "/find/start", tokenA, "id", b[2], "type", "1");
        View r = row(main, "小红");
        assertEquals("你好呀", text(r, R.id.tv_newest_msg));
        // One unread message is expected for the single text sent.
        assertEquals("1", text(r, R.id.tv_msg_num));

        r.findViewById(R.id.super_contact).performClick();
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent chat = shadowOf(main).getNextStartedActivity();
        assertEquals(PrivateChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(b[1], chat.getStringExtra("account"));
        assertEquals("小红", chat.getStringExtra("name"));
        // Opening also saves chat_info in preferences, whose sessionId must be the writer's IM
        // identity.
        assertEquals(b[1], new JSONObject((String) SaveUtils.getSp("chat_info", "")).getString("sessionId"));
    }

    @Test
    public void openingWithoutRelationAsksForVipAndWhenBlockedShowsServerMessage() throws Exception {
        String[] b = writer("13800005003", "小兰", "在吗");
        MainActivity main = messageTab(b);
        // reset clears dialogs from earlier steps, so getLatestDialog can only return one raised
        // by this tap.
        ShadowDialog.reset();
        row(main, "小兰").findViewById(R.id.super_contact).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        // Without a /find/start relation, the tap must show the VIP prompt instead of opening the
        // chat.
        assertEquals("您和对方已超过7天未互动，开通会员可继续聊天", dialogText(R.id.tv_vip_content));
        ShadowDialog.getLatestDialog().dismiss();

        String myId = call("GET", "/account/info", tokenA).getJSONObject("data").get("user_id").toString();
        // The writer blocks the signed-in user through /black/0. The next tap must show the
        // blocked message and start no activity.
        call("POST", "/black/0", b[0], "id", myId);
        ShadowDialog.reset();
        row(main, "小兰").findViewById(R.id.super_contact).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("对方已将你拉黑，无法发起聊天", dialogText(R.id.tv_text));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void dottedRowIsSystemMessagesAndOtherRowNotices() throws Exception {
        MainActivity main = messageTab();
        // Both system rows are reached through rl_sys_msg's parent. The row holding rl_sys_dot
        // must open SystemMsgActivity, and rl_sys_msg itself must open UserInformActivity.
        View tab = (View) main.findViewById(R.id.rl_sys_msg).getParent();
        View dotted = (View) tab.findViewById(R.id.rl_sys_dot).getParent();
        assertEquals("系统消息|", texts(dotted));
        dotted.performClick();
        assertEquals(SystemMsgActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        idle(100);
        View notices = main.findViewById(R.id.rl_sys_msg);
        assertEquals("通知消息|", texts(notices));
        notices.performClick();
        assertEquals(UserInformActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void unbindEndsRelationAndDeleteRemovesSession() throws Exception {
        String[] b = writer("13800005004", "小红", "你好");
        String[] c = writer("13800005005", "小芳", "嗨");
        MainActivity main = messageTab(b, c);
        // Only the first writer gets a relation, so unbind is tried on that row and plain delete
        // on the second.
        call("POST", "/find/start", tokenA, "id", b[2], "type", "1");

        ShadowDialog.reset();
        row(main, "小红").findViewById(R.id.tv_relieve_bind).performClick();
        // btn_right confirms the unbind dialog. The row must then vanish and a success toast
        // appear.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        waitFor(() -> row(main, "小红") == null);
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        // A later /find/start with type 0 is expected to answer 499 once the relation has been
        // ended.
        assertEquals(499, call("POST", "/find/start", tokenA, "id", b[2], "type", "0").getInt("status_code"));

        ShadowToast.reset();
        row(main, "小芳").findViewById(R.id.tv_matching_del).performClick();
        waitFor(() -> row(main, "小芳") == null);
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        // Deleting must also drop the session from the IM recent contacts, not only from the list.
        for (RecentContact rc : ImCloud.get().recentContacts()) assertTrue(!rc.getContactId().equals(c[1]));
    }

    @Test
    public void tappingTheChatOfAUserWhoseImProfileHasNoUserIdStaysOnTheList() throws Exception {
        String token = signUp("13800005006", "小青", 2);
        String id = call("GET", "/find/yxtoken", token).getJSONObject("data").getString("identity");
        // The writer array is built by hand with a null user_id and without updateUserInfo, so
        // this sender's IM profile has no extension.
        MainActivity main = messageTab(new String[]{token, id, null, "早上好"});
        View r = row(main, "小青");
        assertEquals("早上好", text(r, R.id.tv_newest_msg));
        r.findViewById(R.id.super_contact).performClick();
        idle(300);
        // The row still shows the message, but tapping it must start no activity.
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}

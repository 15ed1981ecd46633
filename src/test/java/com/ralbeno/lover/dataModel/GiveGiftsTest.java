/*
 * Each test drives the gift sheet that opens from another user's space and checks the outcome from
 * three sides: the toast, the backend records (`/gift/io/2`, `/account/hot`, `/bag`) and the IM
 * side (history or the rendered chat screen). Every test signs up a receiver, then signs in as the
 * giver so the app session is the giver's. `openGiftSheet` is always the first UI step, and
 * `chatWith` and `openChat` read what a chat screen shows afterwards. The giver's balance is set
 * only by `buyGold` or earlier `/gift/send` calls, and the assertions trace it from there.
 */
package com.ralbeno.lover.dataModel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.netease.nimlib.sdk.ImCloud;
import com.ralbeno.lover.MoneyTestBase;
import com.ralbeno.lover.R;
import com.ralbeno.lover.ui.activity.PrivateChatActivity;
import com.ralbeno.lover.ui.activity.UserSpaceActivity;
import com.ralbeno.lover.utils.SaveUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The gift sheet from a user's space gives a gift with coins or from the bag, and sends the IM gift message. */
public class GiveGiftsTest extends MoneyTestBase {

    /** Opens the other user's space and its gift sheet; returns the sheet once its gifts are laid out. */
    private Dialog openGiftSheet(String otherToken) throws Exception {
        // The `user_id` extra carries the other account's numeric id as a string, looked up from
        // its token.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), UserSpaceActivity.class);
        i.putExtra("user_id", String.valueOf(userId(otherToken)));
        UserSpaceActivity space = start(UserSpaceActivity.class, i);
        // A non-empty nickname means the profile has loaded, so the gift button click below acts
        // on a filled-in screen.
        waitFor(() -> ((TextView) space.findViewById(R.id.tv_nickname)).getText().length() > 0);
        click(space.findViewById(R.id.ll_give_gift));
        // Taken as the newest dialog, so nothing else may show a dialog between the click and this
        // line.
        Dialog sheet = ShadowDialog.getLatestDialog();
        ViewPager vp = sheet.findViewById(R.id.vp_gift);
        // The tests index cells 1 and 3 of this first GridView page, so they rely on this wait for
        // all six cells to be laid out.
        waitFor(() -> vp.getChildCount() > 0 && ((GridView) vp.getChildAt(0)).getChildCount() == 6);
        return sheet;
    }

    /** The gift messages as the chat screen with that account shows them. */
    private String chatWith(String identity) {
        // `texts` joins the screen's texts with "|", which is why the assertions look for
        // fragments such as "Max|送出棒棒糖|".
        return texts(openChat(identity).getWindow().getDecorView());
    }

    private PrivateChatActivity openChat(String identity) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), PrivateChatActivity.class);
        i.putExtra("account", identity);
        i.putExtra("name", "chat");
        PrivateChatActivity chat = start(PrivateChatActivity.class, i);
        // Gives the chat screen time to load its message history before callers read it.
        idle(300);
        return chat;
    }

    @Test
    public void givingAChosenGiftWithCoinsChargesItAndSendsTheGiftMessage() throws Exception {
        String lily = signUp("13800005002", "Lily", 2);
        String token = signIn("13800005001", "Max", 1);
        buyGold(token, "gold_60");
        Dialog sheet = openGiftSheet(lily);
        // `gold_60` leaves Max with 60 coins, and the sheet must show that before a gift is given.
        waitFor(() -> "60".contentEquals(((TextView) sheet.findViewById(R.id.tv_user_gold_num)).getText()));
        GridView grid = (GridView) ((ViewPager) sheet.findViewById(R.id.vp_gift)).getChildAt(0);
        // Cells read name then price, so position 1 is the lollipop at 6 coins.
        assertTrue(texts(grid), texts(grid).startsWith("玫瑰|1|棒棒糖|6|"));

        // Selects position 1, the 6-coin lollipop.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        click(sheet.findViewById(R.id.rl_gift_give));
        waitFor(() -> ShadowToast.showedToast("赠送成功"));
        // After success, the newest showing dialog is one that holds `svg_view`.
        assertTrue(ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(R.id.svg_view) != null);
        JSONObject given = list("/gift/io/2", lily).getJSONObject(0);
        assertEquals("棒棒糖", given.getString("name"));
        assertEquals("Max", given.getString("nickname"));
        // 60 coins minus the 6-coin lollipop leaves 54.00.
        assertEquals("54.00", call("GET", "/account/hot", token).getJSONObject("data").getString("balance"));

        String identity = call("GET", "/account/info", lily).getJSONObject("data").getString("identity");
        String chat = chatWith(identity);
        assertTrue(chat, chat.contains("Max|送出棒棒糖|"));
        // Lily sees it received, on the left
        JSONObject yx = call("GET", "/find/yxtoken", lily).getJSONObject("data");
        // Switches the IM login to Lily, so the next screen shows her side of the conversation.
        ImCloud.get().login(yx.getString("identity"), yx.getString("token"));
        // The identity saved under "identity" is the one the app signed in with (Max's), so this
        // opens Lily's chat with Max.
        PrivateChatActivity chatOfLily = openChat(SaveUtils.getSp("identity", "").toString());
        assertEquals(View.VISIBLE, chatOfLily.findViewById(R.id.ll_left_gift).getVisibility());
        assertEquals(View.GONE, chatOfLily.findViewById(R.id.ll_right_gift).getVisibility());
        assertEquals("送出棒棒糖", ((TextView) chatOfLily.findViewById(R.id.tv_gift_name_left)).getText().toString());
    }

    @Test
    public void aBalanceEqualToThePriceGivesTheGift() throws Exception {
        String lily = signUp("13800005008", "Lulu", 2);
        String token = signIn("13800005007", "Mik", 1);
        buyGold(token, "gold_60");
        // Two API gifts of `gift_id` 4 bring 60 down to the 20 awaited next, so each costs 20.
        for (int i = 0; i < 2; i++) call("POST", "/gift/send", token, "gift_id", "4", "to", String.valueOf(userId(lily)));
        Dialog sheet = openGiftSheet(lily);
        waitFor(() -> "20".contentEquals(((TextView) sheet.findViewById(R.id.tv_user_gold_num)).getText()));
        GridView grid = (GridView) ((ViewPager) sheet.findViewById(R.id.vp_gift)).getChildAt(0);
        // Position 3 costs exactly the remaining 20 coins.
        grid.performItemClick(grid.getChildAt(3), 3, 3);
        click(sheet.findViewById(R.id.rl_gift_give));
        waitFor(() -> ShadowToast.showedToast("赠送成功"));
        // 20 − 20 = 0.00: a balance equal to the price is enough, not only a larger one.
        assertEquals("0.00", call("GET", "/account/hot", token).getJSONObject("data").getString("balance"));
    }

    @Test
    public void withoutCoinsOnlyTheBagCanGive() throws Exception {
        String lily = signUp("13800005004", "Lia", 2);
        // No `buyGold` here, so Mo has 0 coins.
        String token = signIn("13800005003", "Mo", 1);
        Dialog sheet = openGiftSheet(lily);
        // Lets the sheet load its balance before the give button is pressed.
        idle(300);
        click(sheet.findViewById(R.id.rl_gift_give));
        // Coin giving is refused with the top-up toast, and Lia receives no gift record.
        assertTrue(ShadowToast.showedToast("金币余额不足，请充值"));
        assertEquals(0, list("/gift/io/2", lily).length());

        // Switches the sheet to the bag; the wait holds until the pages list the bag's rose and no
        // longer the coin-shop lollipop.
        click(sheet.findViewById(R.id.ll_gift_knapsack));
        ViewPager vp = sheet.findViewById(R.id.vp_gift);
        waitFor(() -> texts(vp).contains("玫瑰") && !texts(vp).contains("棒棒糖"));
        click(sheet.findViewById(R.id.rl_gift_give));
        waitFor(() -> list("/gift/io/2", lily).length() == 1);
        // The bag's entry is left with a count of 1 after one rose is given from it.
        assertEquals(1, list("/bag", token).getJSONObject(0).getInt("num"));
        waitFor(() -> ShadowToast.showedToast("赠送成功"));

        String identity = call("GET", "/account/info", lily).getJSONObject("data").getString("identity");
        assertTrue(chatWith(identity).contains("Mo|送出玫瑰|"));
    }

    @Test
    public void aRefusedGiftShowsTheServerMessageAndSendsNoGiftMessage() throws Exception {
        String lily = signUp("13800005006", "Liv", 2);
        String token = signIn("13800005005", "Mat", 1);
        buyGold(token, "gold_60");
        // Liv blacklists Mat by his user id before the sheet is opened.
        call("POST", "/black/0", lily, "id", String.valueOf(userId(token)));
        Dialog sheet = openGiftSheet(lily);
        waitFor(() -> "60".contentEquals(((TextView) sheet.findViewById(R.id.tv_user_gold_num)).getText()));
        // Gives without choosing a cell; the backend refuses, and its message becomes the toast.
        click(sheet.findViewById(R.id.rl_gift_give));
        waitFor(() -> ShadowToast.showedToast("你们之间存在拉黑关系，无法送礼"));
        // The balance stays at 60.00, and the IM history with Liv stays empty, so a refusal sends
        // no gift message.
        assertEquals("60.00", call("GET", "/account/hot", token).getJSONObject("data").getString("balance"));
        String identity = call("GET", "/account/info", lily).getJSONObject("data").getString("identity");
        assertTrue(ImCloud.get().history(identity).isEmpty());
    }
}

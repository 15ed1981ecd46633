/*
 * One test uses up what it treats as the free chats, then taps "chat" on a fresh user's space.
 * That opens the VIP sheet, and paying from it is checked through the backend. The recommended
 * plan is expected to be preselected, so the payment is made without choosing a row. The order
 * must be recorded unpaid, and the account must not become VIP.
 */
package com.ralbeno.lover.dataModel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralbeno.lover.MoneyTestBase;
import com.ralbeno.lover.R;
import com.ralbeno.lover.ui.activity.UserSpaceActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Upsell: out of free chats, "chat" on a user's space opens the VIP sheet; paying orders the recommended plan unpaid. */
public class UserMemberTest extends MoneyTestBase {

    @Test
    public void outOfFreeChatsTheVipSheetOrdersTheRecommendedPlanUnpaid() throws Exception {
        // Una signs in; the accounts she contacts below are all signed up with the other value, 1.
        String token = signIn("13800007001", "Una", 2);
        // Three `/find/start` calls of type 1 with new users (…7002 to …7004) spend the free chats
        // before Otto is tried.
        for (int n = 2; n <= 4; n++) {
            String t = signUp("1380000700" + n, "Free" + n, 1);
            call("POST", "/find/start", token, "id", String.valueOf(userId(t)), "type", "1");
        }
        String otto = signUp("13800007005", "Otto", 1);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), UserSpaceActivity.class);
        i.putExtra("user_id", String.valueOf(userId(otto)));
        UserSpaceActivity space = start(UserSpaceActivity.class, i);
        waitFor(() -> ((TextView) space.findViewById(R.id.tv_nickname)).getText().length() > 0);

        click(space.findViewById(R.id.ll_send_chat));
        // The VIP sheet is recognised by the plan list `rv_select_meal`, since the newest dialog
        // may briefly be another one or null.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.rv_select_meal) != null);
        Dialog sheet = ShadowDialog.getLatestDialog();
        RecyclerView plans = sheet.findViewById(R.id.rv_select_meal);
        waitFor(() -> plans.getChildCount() == 3);
        // The recommended row's texts in order: tag, duration, then the two amounts as displayed.
        assertTrue(texts(plans), texts(plans).contains("推荐|3个月|68|¥135|"));

        // Pays without tapping a plan, relying on the recommended plan being selected.
        click(sheet.findViewById(R.id.ll_go_payment));
        // This order lands in the `/account/record/recharge/1` list, not in `/2`, where gold
        // orders are read.
        waitFor(() -> list("/account/record/recharge/1", token).length() == 1);
        JSONObject order = list("/account/record/recharge/1", token).getJSONObject(0);
        assertEquals("3个月", order.getJSONObject("good").getString("title"));
        assertEquals(1, order.getInt("status"));
        // The order is unpaid (status 1), so `is_vip` stays 0.
        assertEquals(0, call("GET", "/account/info", token).getJSONObject("data").getInt("is_vip"));
    }
}

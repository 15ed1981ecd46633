/*
 * One test walks from a user's space into the gift sheet, taps "recharge", and lands on the gold
 * package sheet. It picks the third package and pays, then reads the recharge records and the
 * balance from the backend. The `MoneyTestBase` helpers (`signUp`, `signIn`, `buyGold`, `start`,
 * `waitFor`, `click`, `texts`, `list`, `call`) carry every step.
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

/** Quick sheet: "recharge" in the gift sheet opens the gold sheet; paying orders the chosen package unpaid. */
public class GoldRechargeTest extends MoneyTestBase {

    @Test
    public void theQuickSheetFromTheGiftSheetOrdersTheChosenPackageUnpaid() throws Exception {
        String other = signUp("13800008002", "Kay", 2);
        String token = signIn("13800008001", "Jon", 1);
        // This first purchase leaves one recharge record and a balance of 60, so the new order
        // shows as the record count going from 1 to 2.
        buyGold(token, "gold_60");
        Intent i = new Intent(RuntimeEnvironment.getApplication(), UserSpaceActivity.class);
        i.putExtra("user_id", String.valueOf(userId(other)));
        UserSpaceActivity space = start(UserSpaceActivity.class, i);
        waitFor(() -> ((TextView) space.findViewById(R.id.tv_nickname)).getText().length() > 0);
        click(space.findViewById(R.id.ll_give_gift));
        Dialog gifts = ShadowDialog.getLatestDialog();
        click(gifts.findViewById(R.id.tv_gold_recharge));

        // The gold sheet counts as open once the newest dialog is no longer the gift sheet.
        waitFor(() -> ShadowDialog.getLatestDialog() != gifts);
        Dialog sheet = ShadowDialog.getLatestDialog();
        RecyclerView packages = sheet.findViewById(R.id.rv_select_meal);
        // Waits for all four packages and for the sheet to show the 60-coin balance.
        waitFor(() -> packages.getChildCount() == 4 && "60".contentEquals(((TextView) sheet.findViewById(R.id.tv_gold_num)).getText()));
        assertTrue(texts(packages), texts(packages).startsWith("60金币|6元|300金币|30元|980金币|98元|"));

        // Child 2 is the third package, "980金币" at "98元".
        click(packages.getChildAt(2));
        click(sheet.findViewById(R.id.ll_go_payment));
        waitFor(() -> list("/account/record/recharge/2", token).length() == 2);
        // Index 0 is the new order, as its title check below shows.
        JSONObject order = list("/account/record/recharge/2", token).getJSONObject(0);
        assertEquals("980金币", order.getJSONObject("good").getString("title"));
        // Status 1 with the balance still 60.00 means the order exists but no coins were credited.
        assertEquals(1, order.getInt("status"));
        assertEquals("60.00", call("GET", "/account/hot", token).getJSONObject("data").getString("balance"));
    }
}

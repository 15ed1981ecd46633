/*
 * Exercises the gold recharge screen through an ActivityController, so the test can drive pause
 * and resume and watch the balance change after each resume. A tapped package only creates an
 * unpaid order, read back through /account/record/recharge/2. Only after the server marks that
 * order paid does the next resume show the larger balance.
 */
package com.ralbeno.lover.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralbeno.lover.MoneyTestBase;
import com.ralbeno.lover.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Gold packages and balance; a tapped package is ordered unpaid, the balance grows only when the test pays. */
public class RechargeGoldActivityTest extends MoneyTestBase {

    @Test
    public void tappingAPackageOrdersItUnpaidAndTheBalanceGrowsOnlyWhenPaid() throws Exception {
        String token = signIn("13800003001", "Gina", 2);
        buyGold(token, "gold_60");
        ActivityController<RechargeGoldActivity> c = Robolectric.buildActivity(RechargeGoldActivity.class).setup();
        RechargeGoldActivity a = c.get();
        TextView balance = a.findViewById(R.id.tv_gold_num);
        RecyclerView packages = a.findViewById(R.id.rv_recharge_gold);
        // The four package rows load asynchronously; the balance starts at 60 from the gold_60
        // bought above.
        waitFor(() -> packages.getChildCount() == 4 && "60".contentEquals(balance.getText()));
        assertTrue(texts(packages), texts(packages).startsWith("60金币|6元|300金币|30元|"));

        // Child 1 is the 300-gold package. Tapping it adds a second recharge record next to the
        // paid gold_60 one; the newest is at index 0 with status 1.
        click(packages.getChildAt(1));
        waitFor(() -> list("/account/record/recharge/2", token).length() == 2);
        JSONObject order = list("/account/record/recharge/2", token).getJSONObject(0);
        assertEquals("300金币", order.getJSONObject("good").getString("title"));
        assertEquals(1, order.getInt("status"));
        // A resume while the order is unpaid must leave the balance at 60.
        c.pause().resume();
        idle(500);
        assertEquals("60", balance.getText().toString());

        // Once the order is marked paid, the next resume shows 60 + 300 = 360.
        server.markPaid(order.getString("order_no"));
        c.pause().resume();
        waitFor(() -> "360".contentEquals(balance.getText()));

        // The right title text opens the recharge detail screen.
        click(a.findViewById(R.id.tv_rightTxt));
        assertEquals(RechargeDetailActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}

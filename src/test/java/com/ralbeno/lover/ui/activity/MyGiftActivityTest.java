/*
 * Checks both tabs of the gift record screen against gifts made through the server: one received
 * from a user who first buys gold, and one sent from the signed-in user's bag. The checks expect
 * texts() to end each text with '|'. A row must hold the other user's nickname, the gift name and
 * a time in MM-dd HH:mm form.
 */
package com.ralbeno.lover.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralbeno.lover.MoneyTestBase;
import com.ralbeno.lover.R;

import org.junit.Test;

/** Gifts received and sent, and the empty texts of both tabs. */
public class MyGiftActivityTest extends MoneyTestBase {

    @Test
    public void receivedAndSentTabsListTheGiftsAndTheOtherUser() throws Exception {
        String ann = signUp("13800006002", "Ann", 2);
        String cal = signUp("13800006003", "Cal", 1);
        String token = signIn("13800006001", "Ben", 1);
        // The sender buys gold before /gift/send, while the signed-in user's own gift goes out
        // through /gift/sendfrombag.
        buyGold(ann, "gold_60");
        call("POST", "/gift/send", ann, "gift_id", "3", "to", String.valueOf(userId(token)));
        call("POST", "/gift/sendfrombag", token, "gift_id", "1", "to", String.valueOf(userId(cal)));

        MyGiftActivity a = start(MyGiftActivity.class);
        RecyclerView rv = a.findViewById(R.id.rv_gift_record);
        waitFor(() -> rv.getChildCount() == 1);
        String row = texts(rv);
        assertTrue(row, row.contains("Ann|") && row.contains("爱心|") && row.matches(".*\\d\\d-\\d\\d \\d\\d:\\d\\d\\|.*"));

        // The sent tab reuses the same RecyclerView and empty view, so the rows are reread from
        // rv.
        click(a.findViewById(R.id.super_send_gift));
        waitFor(() -> texts(rv).contains("Cal|"));
        assertTrue(texts(rv), texts(rv).contains("玫瑰|"));
        assertEquals(View.GONE, a.findViewById(R.id.ll_empty_data).getVisibility());
    }

    @Test
    public void noGiftsShowsTheEmptyTextOfEachTab() throws Exception {
        signIn("13800006004", "Dan", 1);
        MyGiftActivity a = start(MyGiftActivity.class);
        TextView empty = a.findViewById(R.id.tv_gift_empty);
        // Both tabs write their empty text into the same TextView, so each wait checks the tab
        // just shown.
        waitFor(() -> "还没收到礼物～".contentEquals(empty.getText()));
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_empty_data).getVisibility());
        click(a.findViewById(R.id.super_send_gift));
        waitFor(() -> "还没送过礼物～".contentEquals(empty.getText()));
    }
}

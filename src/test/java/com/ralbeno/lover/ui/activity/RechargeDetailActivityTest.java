/*
 * Checks the recharge-detail screen's two tabs against records created through the API before the
 * screen opens. Those records are a paid gold_300 order, an unpaid gold_60 order, two gifts and
 * chat starts with new users. The recharge tab is read first; clicking super_expend switches to
 * spending. Rows load asynchronously, so each check waits with waitFor. Rows are compared as their
 * texts joined by |.
 */
package com.ralbeno.lover.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ralbeno.lover.MoneyTestBase;
import com.ralbeno.lover.R;

import org.junit.Test;

/** Recharge history (paid and unpaid, month header) and spending history (gifts, month total, balance). */
public class RechargeDetailActivityTest extends MoneyTestBase {

    @Test
    public void showsRechargesThenSpendingWithTheMonthTotal() throws Exception {
        String other = signUp("13800004002", "Otto", 1);
        String token = signIn("13800004001", "Dora", 2);
        buyGold(token, "gold_300");
        call("POST", "/pay/order", token, "entity", "gold_60");
        String to = String.valueOf(userId(other));
        call("POST", "/gift/send", token, "gift_id", "1", "to", to);
        call("POST", "/gift/send", token, "gift_id", "2", "to", to);
        for (int n = 5; n <= 8; n++) { // three free chats, then one paid with coins (a text-match spend)
            String t = signUp("1380000400" + n, "Chat" + n, 1);
            call("POST", "/find/start", token, "id", String.valueOf(userId(t)), "type", "1");
        }

        RechargeDetailActivity a = start(RechargeDetailActivity.class);
        RecyclerView rv = a.findViewById(R.id.rv_recharge_record);
        // Three rows: the month header, then the unpaid 60-gold order (交易失败, +6元) above the paid
        // 300-gold one (交易成功, +30元), newest first.
        waitFor(() -> rv.getChildCount() == 3);
        assertEquals("|本月|", texts(rv.getChildAt(0)));
        assertTrue(texts(rv), texts(rv.getChildAt(1)).startsWith("60金币|") && texts(rv.getChildAt(1)).endsWith("|交易失败|+6元|"));
        assertTrue(texts(rv), texts(rv.getChildAt(2)).startsWith("300金币|") && texts(rv.getChildAt(2)).endsWith("|交易成功|+30元|"));

        click(a.findViewById(R.id.super_expend));
        waitFor(() -> texts(rv).contains("礼物赠送"));
        String rows = texts(rv);
        // Spending is newest first: the text-match chat costs 6, the second gift 6, the first gift
        // 1. Balances count down from the 300 bought: 300-1 = 299, 299-6 = 293, 293-6 = 287. The
        // month total is 1+6+6 = 13.
        assertTrue(rows, rows.startsWith("|本月 (共计消费13个金币)|文字匹配|"));
        assertTrue(rows, rows.contains("余额: 287.00|-6|"));
        assertTrue(rows, rows.contains("礼物赠送|") && rows.contains("余额: 293.00|-6|"));
        assertTrue(rows, rows.contains("余额: 299.00|-1|"));
    }

    @Test
    public void noRecordsShowsTheEmptyViewOnBothTabs() throws Exception {
        signIn("13800004003", "Ed", 1);
        RechargeDetailActivity a = start(RechargeDetailActivity.class);
        waitFor(() -> a.findViewById(R.id.ll_empty_data).getVisibility() == View.VISIBLE);
        // Hidden by hand so the wait after switching tabs proves the spending tab shows the empty
        // view again, rather than passing at once.
        a.findViewById(R.id.ll_empty_data).setVisibility(View.GONE);
        click(a.findViewById(R.id.super_expend));
        waitFor(() -> a.findViewById(R.id.ll_empty_data).getVisibility() == View.VISIBLE);
    }
}

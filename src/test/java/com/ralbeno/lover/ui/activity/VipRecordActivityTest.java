/*
 * Drives VipRecordActivity against the test server. Orders are created through /pay/order and one
 * of them is marked paid. Both must then appear as rows in rv_record_list. With no orders, the
 * ll_empty_data view must become visible instead.
 */
package com.ralbeno.lover.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ralbeno.lover.MoneyTestBase;
import com.ralbeno.lover.R;

import org.junit.Test;

/** VIP purchase records, paid and unpaid orders, and the empty view. */
public class VipRecordActivityTest extends MoneyTestBase {

    @Test
    public void listsPaidAndUnpaidVipOrders() throws Exception {
        String token = signIn("13800002001", "Rita", 2);
        // The order number from the reply's data object is what markPaid takes and what the row
        // text must echo, so the paid order is created and settled before the screen starts.
        String paid = call("POST", "/pay/order", token, "entity", "vip_month").getJSONObject("data").getString("order_no");
        server.markPaid(paid);
        String unpaid = call("POST", "/pay/order", token, "entity", "vip_year").getJSONObject("data").getString("order_no");

        VipRecordActivity a = start(VipRecordActivity.class);
        RecyclerView rv = a.findViewById(R.id.rv_record_list);
        // Rows load asynchronously, so the test polls until both exist. The newer unpaid vip_year
        // order is expected first and the paid vip_month order second.
        waitFor(() -> rv.getChildCount() == 2);
        String first = texts(rv.getChildAt(0)), second = texts(rv.getChildAt(1));
        // texts joins a row's strings with '|'. Only the start and the end are checked, so the
        // field between the order number and the status stays unchecked.
        assertTrue(first, first.startsWith("12个月|198元|订单号：" + unpaid + "|") && first.endsWith("|交易失败|"));
        assertTrue(second, second.startsWith("1个月|30元|订单号：" + paid + "|") && second.endsWith("|交易成功|"));
        assertEquals(View.GONE, a.findViewById(R.id.ll_empty_data).getVisibility());
    }

    @Test
    public void noOrdersShowsTheEmptyView() throws Exception {
        signIn("13800002002", "Rob", 1);
        VipRecordActivity a = start(VipRecordActivity.class);
        waitFor(() -> a.findViewById(R.id.ll_empty_data).getVisibility() == View.VISIBLE);
        assertEquals(0, ((RecyclerView) a.findViewById(R.id.rv_record_list)).getChildCount());
    }
}

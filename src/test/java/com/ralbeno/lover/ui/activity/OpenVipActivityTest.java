/*
 * Walks the VIP plan screen from its three listed plans to a WeChat order. VIP status is checked
 * to follow the server's paid flag rather than the return to the app alone. Orders are read back
 * from /account/record/recharge/1, and server.markPaid marks one paid. The second test covers the
 * two refusals that come before any order: the agreement left unticked and WeChat not installed.
 */
package com.ralbeno.lover.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralbeno.lover.MoneyTestBase;
import com.ralbeno.lover.R;
import com.ralbeno.lover.utils.SaveUtils;
import com.ralbeno.lover.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The VIP plans screen places an unpaid order for the chosen plan; VIP shows only once the order is paid. */
public class OpenVipActivityTest extends MoneyTestBase {

    /** WeChat's answer to the payment, as WeChat hands it to the app's WXPayEntryActivity. */
    private static void payResultFromWeChat() {
        Bundle b = new Bundle();
        PayResp resp = new PayResp();
        // errCode 0 reports a successful payment.
        resp.errCode = 0;
        resp.toBundle(b);
        String content = "weixin://sendresp?appid=YOUR_WX_APP_ID";
        // The content, SDK version and package appear both as extras and as arguments of the
        // _mmessage_checksum value, so any change must be made in both places.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), WXPayEntryActivity.class).putExtras(b)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token").putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", 0x27000D00).putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, 0x27000D00, "com.tencent.mm"))
                .putExtra("_wxapi_command_type", ConstantsAPI.COMMAND_PAY_BY_WX);
        start(WXPayEntryActivity.class, i);
    }

    @Test
    public void choosingAPlanAndPayingPlacesAnUnpaidOrderThatMakesVipOnlyWhenPaid() throws Exception {
        String token = signIn("13800001001", "Vera", 2);
        installWeChat();
        // Built through a controller so the test can pause and resume the same activity, as
        // happens when returning from WeChat.
        ActivityController<OpenVipActivity> c = Robolectric.buildActivity(OpenVipActivity.class).setup();
        OpenVipActivity a = c.get();
        RecyclerView plans = a.findViewById(R.id.rv_select_meal);
        // Three plans; the third child is the 12-month plan chosen below.
        waitFor(() -> plans.getChildCount() == 3);
        assertEquals("未开通会员", ((TextView) a.findViewById(R.id.tv_vip_type)).getText().toString());
        String shown = texts(plans);
        assertTrue(shown, shown.contains("1个月") && shown.contains("推荐") && shown.contains("¥540"));

        // the 12-month plan, then pay with the agreement ticked
        click(plans.getChildAt(2));
        click(a.findViewById(R.id.mCheckBox));
        click(a.findViewById(R.id.ll_go_payment));
        // One order exists once the pay click is handled. Its status 1 is the unpaid state that
        // the rest of the test relies on.
        waitFor(() -> list("/account/record/recharge/1", token).length() == 1);
        JSONObject order = list("/account/record/recharge/1", token).getJSONObject(0);
        assertEquals("12个月", order.getJSONObject("good").getString("title"));
        assertEquals(1, order.getInt("status"));

        // back from WeChat: nothing changed until the order is paid
        c.pause().resume();
        idle(500);
        assertEquals(View.GONE, a.findViewById(R.id.iv_user_vip_logo).getVisibility());
        // markPaid returns true for a known order number. The pay result that follows is what sets
        // the stored user_vip flag to 1.
        assertTrue(server.markPaid(order.getString("order_no")));
        payResultFromWeChat();
        waitFor(() -> Integer.valueOf(1).equals(SaveUtils.getSp("user_vip", 0)));
        // A second resume is needed before the screen shows the VIP logo and an expiry date.
        c.pause().resume();
        waitFor(() -> a.findViewById(R.id.iv_user_vip_logo).getVisibility() == View.VISIBLE);
        assertTrue(((TextView) a.findViewById(R.id.tv_vip_date)).getText().toString().endsWith("到期"));

        click(a.findViewById(R.id.tv_record));
        assertEquals(VipRecordActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void payNeedsTheAgreementTickedAndWeChatInstalled() throws Exception {
        String token = signIn("13800001002", "Vic", 1);
        OpenVipActivity a = start(OpenVipActivity.class);
        waitFor(() -> ((RecyclerView) a.findViewById(R.id.rv_select_meal)).getChildCount() == 3);
        click(a.findViewById(R.id.ll_go_payment));
        // The unticked agreement is refused first. After ticking it, the pay click is refused
        // because installWeChat was not called in this test.
        assertTrue(ShadowToast.showedToast("请阅读并勾选会员服务协议"));
        click(a.findViewById(R.id.mCheckBox));
        click(a.findViewById(R.id.ll_go_payment));
        assertTrue(ShadowToast.showedToast("您未安装微信,不能开通哦"));
        idle(500);
        assertEquals(0, list("/account/record/recharge/1", token).length());
        // No order was placed, and markPaid(null) returns false.
        assertFalse(server.markPaid(null));
    }
}

/*
 * Checks the mine tab for a VIP member. After setting a signature and two labels and paying a
 * vip_month order, tab index 4 must show the account's data. That data covers nickname, user_id,
 * VIP state and expiry, gold, signature and label chips. The test then copies the ID to the
 * clipboard and opens the signature editor with the current text. It also opens each menu row's
 * activity and finally the share dialog.
 */
package com.ralbeno.lover.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralbeno.lover.AppTestBase;
import com.ralbeno.lover.MainActivity;
import com.ralbeno.lover.R;
import com.ralbeno.lover.ui.activity.AboutUsActivity;
import com.ralbeno.lover.ui.activity.AccountSecurityActivity;
import com.ralbeno.lover.ui.activity.AlterSignatureActivity;
import com.ralbeno.lover.ui.activity.OpenVipActivity;
import com.ralbeno.lover.ui.activity.PersonalDataActivity;
import com.ralbeno.lover.ui.activity.RechargeGoldActivity;
import com.ralbeno.lover.ui.activity.UserFeedbackActivity;
import com.ralbeno.lover.ui.activity.UserSettingActivity;
import com.ralbeno.lover.utils.SaveUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The "mine" card of a VIP member, copy ID, the signature editor and the menu rows. */
public class PersonalCenterFragmentTest extends AppTestBase {

    private static String text(MainActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void memberCardShowsProfileCopiesIdAndOpensEditorsAndMenus() throws Exception {
        String token = signIn("13800000601", "Pat", 1);
        call("POST", "/account/info", token, "introduce", "be kind", "label", "电影迷,暖男");
        server.markPaid(call("POST", "/pay/order", token, "entity", "vip_month").getJSONObject("data").getString("order_no"));
        // The account is read after payment, so the vip_expire_date and user_id used in the
        // assertions match what the screen loads.
        JSONObject me = call("GET", "/account/info", token).getJSONObject("data");

        MainActivity main = start(MainActivity.class);
        // The tab switch waits until account_hot is filled and user_info holds the new signature.
        waitFor(() -> !"".equals(SaveUtils.getSp("account_hot", "")) && ((String) SaveUtils.getSp("user_info", "")).contains("be kind"));
        ((ViewGroup) main.findViewById(R.id.ll_main_tabs)).getChildAt(4).performClick();
        idle(200);
        assertEquals("Pat", text(main, R.id.tv_nickname));
        // user_id is an int in the reply, so it is turned into text before comparing it with
        // tv_user_id.
        assertEquals("" + me.getInt("user_id"), text(main, R.id.tv_user_id));
        assertEquals("已开通会员 可无限畅聊", text(main, R.id.tv_vip_states));
        assertEquals("到期日：" + me.getString("vip_expire_date"), text(main, R.id.tv_vip_exit_time));
        // No gold was bought, so the balance shown must be 0.
        assertEquals("0", text(main, R.id.tv_gold_num));
        assertEquals("be kind", text(main, R.id.tv_sign_content));
        // The comma-separated label value must produce two children in label_layout.
        assertEquals(2, ((ViewGroup) main.findViewById(R.id.label_layout)).getChildCount());

        main.findViewById(R.id.tv_id_copy).performClick();
        assertEquals("" + me.getInt("user_id"), ((ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());

        idle(100);
        main.findViewById(R.id.iv_set_user_sign).performClick();
        Intent sign = shadowOf(main).getNextStartedActivity();
        assertEquals(AlterSignatureActivity.class.getName(), sign.getComponent().getClassName());
        // The editor must receive the current signature in the user_signature extra.
        assertEquals("be kind", sign.getStringExtra("user_signature"));

        // ids and to are paired by index. Both the personal data row and the avatar must open
        // PersonalDataActivity.
        int[] ids = {R.id.iv_personal_setting, R.id.rl_personal_data, R.id.civ_header, R.id.iv_open_vip, R.id.ll_recharge_gold,
                R.id.rl_account_security, R.id.rl_feedback, R.id.rl_about_us};
        Class<?>[] to = {UserSettingActivity.class, PersonalDataActivity.class, PersonalDataActivity.class, OpenVipActivity.class,
                RechargeGoldActivity.class, AccountSecurityActivity.class, UserFeedbackActivity.class, AboutUsActivity.class};
        for (int i = 0; i < ids.length; i++) {
            idle(100);
            main.findViewById(ids[i]).performClick();
            // Each start is consumed with getNextStartedActivity, so the next check sees only the
            // activity from the next tap.
            assertEquals(to[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        idle(100);
        main.findViewById(R.id.rl_share_app).performClick();
        // Sharing opens a dialog rather than an activity, and ll_wx_normal must be inside it.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.ll_wx_normal));
    }
}

/*
 * Drives the share sheets opened from the settings row and from a post's details. Each test
 * reopens its sheet three times, taps a different entry each time and asserts that the tap closed
 * the sheet. The WeChat entry must raise the not-installed toast, and the SMS entry must start an
 * ACTION_VIEW intent to smsto:. The first test also listens on the default EventBus, where
 * onWeiXin records the type of each WeiXin event.
 */
package com.ralbeno.lover.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.ralbeno.lover.AppTestBase;
import com.ralbeno.lover.R;
import com.ralbeno.lover.bean.WeiXin;
import com.ralbeno.lover.ui.activity.DynamicDetailsActivity;
import com.ralbeno.lover.ui.activity.UserMoreSetActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Share the app from settings; share a post from its details. WeChat is not installed, QQ is a stand-in. */
public class ShareUtilsTest extends AppTestBase {
    /**
     * Filled by onWeiXin only while this object is registered, and only the first test registers
     * it.
     */
    public final List<Integer> weixinEvents = new ArrayList<>();

    @Subscribe
    public void onWeiXin(WeiXin w) {
        weixinEvents.add(w.getType());
    }

    @Before
    public void grantStorage() {
        // Runs before each test and grants both storage permissions on the shadow application, so
        // permission checks against it report them as granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
    }

    /**
     * Returns the same sheet, so a caller can assert isShowing right after the click and the
     * idle(50) call.
     */
    private static Dialog tap(Dialog sheet, int entry) {
        sheet.findViewById(entry).performClick();
        idle(50);
        return sheet;
    }

    @Test
    public void shareAppSheetWechatNeedsAppQqAndSmsShare() throws Exception {
        signIn("13800000601", "Me", 1);
        EventBus.getDefault().register(this);
        UserMoreSetActivity settings = start(UserMoreSetActivity.class);

        settings.findViewById(R.id.rl_share_app).performClick();
        // getLatestDialog is the sheet that the row click just showed. The row is clicked again
        // before each tap because each tap must dismiss the sheet.
        assertFalse(tap(ShadowDialog.getLatestDialog(), R.id.ll_wx_normal).isShowing());
        assertEquals("您未安装微信,不支持分享哦", ShadowToast.getTextOfLatestToast());

        settings.findViewById(R.id.rl_share_app).performClick();
        assertFalse(tap(ShadowDialog.getLatestDialog(), R.id.ll_qq_normal).isShowing());

        settings.findViewById(R.id.rl_share_app).performClick();
        assertFalse(tap(ShadowDialog.getLatestDialog(), R.id.ll_msg_note).isShowing());
        Intent sms = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sms.getAction());
        assertEquals("smsto:", sms.getDataString());
        assertEquals(settings.getString(R.string.share_sms_str) + "https://app.service.example/share.html", sms.getStringExtra("sms_body"));
        // Checked only after all three taps, so it shows that some tap in this test posted type
        // 100, not which one.
        assertTrue(weixinEvents.contains(100));
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void sharePostSheetFromDetails() throws Exception {
        String me = signIn("13800000602", "Me", 1);
        // The id read from the response's data.id is handed to the details screen as the
        // article_id extra.
        String article = call("POST", "/article/publish", me, "content", "分享这条").getJSONObject("data").get("id").toString();
        DynamicDetailsActivity details = start(DynamicDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DynamicDetailsActivity.class).putExtra("article_id", article));
        // The nickname showing Me is what marks the post as loaded before the share button is
        // clicked.
        waitFor(() -> "Me".contentEquals(((TextView) details.findViewById(R.id.tv_user_nickname)).getText()));

        details.findViewById(R.id.ll_gambit_share).performClick();
        assertFalse(tap(ShadowDialog.getLatestDialog(), R.id.ll_wx_share).isShowing());
        assertEquals("您未安装微信,不支持分享哦", ShadowToast.getTextOfLatestToast());

        details.findViewById(R.id.ll_gambit_share).performClick();
        assertFalse(tap(ShadowDialog.getLatestDialog(), R.id.ll_qq_share).isShowing());

        details.findViewById(R.id.ll_gambit_share).performClick();
        assertFalse(tap(ShadowDialog.getLatestDialog(), R.id.ll_note_share).isShowing());
        assertEquals("smsto:", shadowOf(details).getNextStartedActivity().getDataString());
    }
}

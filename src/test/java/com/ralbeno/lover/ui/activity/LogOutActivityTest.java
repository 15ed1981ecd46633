/*
 * Tests the deregister screen. The first test opens main and then deregister, and confirms with
 * the dialog's left button. It expects both screens to finish, login to start, the stored session
 * preferences to be reset and the old token to be refused with 403. The second test cancels with
 * the right button and leaves through the keep-using row; the token must then be unchanged and
 * still accepted.
 */
package com.ralbeno.lover.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;

import com.ralbeno.lover.AppTestBase;
import com.ralbeno.lover.MainActivity;
import com.ralbeno.lover.R;
import com.ralbeno.lover.utils.SaveUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Deregister the account (POST /account/logout): session cleared, main screen closed, login opened. */
public class LogOutActivityTest extends AppTestBase {

    /**
     * Every click in this class goes through here, so each one is followed by a run of the main
     * looper.
     */
    private static void click(View v) {
        v.performClick();
        idle(100); // ButterKnife drops the next click until the main looper has run
    }

    @Test
    public void deregisterEndsAccountClosesMainAndOpensLogin() throws Exception {
        String token = signIn("13800000041", "注销者", 1);
        // Main is started first so the test can see that deregistering finishes it too.
        MainActivity main = start(MainActivity.class);
        LogOutActivity activity = start(LogOutActivity.class);
        click(activity.findViewById(R.id.tv_login_out));
        // The dialog is read right after the click, so it must be open by the time the click
        // returns.
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(dialog.findViewById(R.id.btn_left));
        waitFor(activity::isFinishing);

        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
        assertFalse(dialog.isShowing());
        assertEquals("注销成功", ShadowToast.getTextOfLatestToast());
        // The defaults x and true differ from the expected values, so each assert proves the key
        // was written and is not just absent.
        assertEquals("", SaveUtils.getSp("token", "x"));
        assertEquals("", SaveUtils.getSp("identity", "x"));
        assertEquals(false, SaveUtils.getSp("login_success", true));
        // 403 shows the server no longer accepts the old token.
        assertEquals(403, call("GET", "/account/info", token).getInt("status_code"));
    }

    @Test
    public void cancelKeepsTheAccountAndKeepUsingCloses() throws Exception {
        String token = signIn("13800000042", "留下", 2);
        LogOutActivity activity = start(LogOutActivity.class);
        click(activity.findViewById(R.id.tv_login_out));
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(dialog.findViewById(R.id.btn_right));
        assertFalse(dialog.isShowing());

        click(activity.findViewById(R.id.ll_keep_using));
        assertEquals("感谢您对我们的支持", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        assertEquals(token, SaveUtils.getSp("token", ""));
        assertEquals(200, call("GET", "/account/info", token).getInt("status_code"));
    }
}

/*
 * Walks the settings screen with MainActivity also running, so the effect of logging out on it can
 * be seen. Three rows are checked to start their pages, and the push-manage page is opened from
 * its captured intent. The cache row's dialog is accepted to empty the cache directory, and the
 * log-out dialog is tried with both buttons. After log out is confirmed, the saved token and login
 * flag are reset, the application starts LoginActivity, both activities finish and the IM client
 * has no account.
 */
package com.ralbeno.lover.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.netease.nimlib.sdk.ImCloud;
import com.ralbeno.lover.AppTestBase;
import com.ralbeno.lover.MainActivity;
import com.ralbeno.lover.R;
import com.ralbeno.lover.utils.SaveUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/** The settings screen's rows, the push-manage page, clearing the cache, and log out from there. */
public class UserSettingActivityTest extends AppTestBase {

    /**
     * Text of the title bar of the given screen.
     */
    private static String title(android.app.Activity a) {
        return ((TextView) a.findViewById(R.id.tv_title)).getText().toString();
    }

    @Test
    public void rowsOpenPagesAndQuitLogsOutAndClosesMain() throws Exception {
        signIn("13800000801", "Sid", 2);
        MainActivity main = start(MainActivity.class);
        UserSettingActivity a = start(UserSettingActivity.class);
        assertEquals("设置", title(a));

        // ids and to are parallel arrays, and the started intents are kept so the first can be
        // opened afterwards.
        int[] ids = {R.id.tv_push_manage, R.id.tv_block_content, R.id.tv_help_center};
        Class<?>[] to = {PushManageActivity.class, BlockContentActivity.class, HelpCenterActivity.class};
        Intent[] opened = new Intent[ids.length];
        for (int i = 0; i < ids.length; i++) {
            a.findViewById(ids[i]).performClick();
            opened[i] = shadowOf(a).getNextStartedActivity();
            assertEquals(to[i].getName(), opened[i].getComponent().getClassName());
        }
        PushManageActivity push = start(PushManageActivity.class, opened[0]);
        assertEquals("推送管理", title(push));
        // The push page is opened with the intent its row fired, and no text on it reads 已开启.
        assertFalse(texts(push.getWindow().getDecorView()).contains("已开启"));

        // clear cache: the row's dialog empties the cache dir and the row shows 0.0k
        File cached = new File(a.getCacheDir(), "img.cache");
        // createNewFile returning true shows the file was newly made in the cache dir.
        assertTrue(cached.createNewFile());
        a.findViewById(R.id.tv_clear_cache).performClick();
        // In this dialog btn_left confirms; afterwards the file is gone and the row text shows
        // 0.0k.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_left).performClick();
        assertFalse(cached.exists());
        assertTrue(texts(a.findViewById(R.id.tv_clear_cache)).contains("0.0k"));

        // quit: the dialog's cancel keeps the session, its confirm clears it, opens login and closes main
        a.findViewById(R.id.tv_login_quit).performClick();
        Dialog quit = ShadowDialog.getLatestDialog();
        // Here btn_right cancels, so MainActivity keeps running.
        quit.findViewById(R.id.btn_right).performClick();
        assertFalse(main.isFinishing());
        a.findViewById(R.id.tv_login_quit).performClick();
        // btn_left confirms log out; idle lets the session teardown run.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_left).performClick();
        idle(100);
        // The defaults are chosen so the checks prove the reset: a missing or empty token both
        // give "", while login_success must be stored as false, since its default is true.
        assertEquals("", SaveUtils.getSp("token", ""));
        assertEquals(false, SaveUtils.getSp("login_success", true));
        // LoginActivity is started from the application context, so its intent is read from the
        // application's shadow, not the activity's.
        assertEquals(LoginActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
        assertTrue(a.isFinishing());
        assertEquals(null, ImCloud.get().account());
    }
}

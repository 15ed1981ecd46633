/*
 * Opens the more-settings screen and checks its title, that each of five rows starts its own
 * screen, and that the share row opens a dialog containing ll_msg_note.
 */
package com.ralbeno.lover.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.ralbeno.lover.AppTestBase;
import com.ralbeno.lover.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The "more settings" menu opens each screen; share shows the share sheet. */
public class UserMoreSetActivityTest extends AppTestBase {

    @Test
    public void rowsOpenTheirScreensAndShareShowsSheet() throws Exception {
        signIn("13800000701", "Moe", 1);
        UserMoreSetActivity a = start(UserMoreSetActivity.class);
        assertEquals("更多设置", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
        // ids and to are parallel arrays: the row at index i must start the class at the same
        // index.
        int[] ids = {R.id.rl_personal_data, R.id.rl_account_security, R.id.rl_feedback, R.id.rl_about_us, R.id.rl_setting};
        Class<?>[] to = {PersonalDataActivity.class, AccountSecurityActivity.class, UserFeedbackActivity.class,
                AboutUsActivity.class, UserSettingActivity.class};
        for (int i = 0; i < ids.length; i++) {
            // idle lets the screen settle between taps, and getNextStartedActivity takes the
            // intent off the queue, so each check sees only the start from its own tap.
            idle(100);
            a.findViewById(ids[i]).performClick();
            assertEquals(to[i].getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        }
        idle(100);
        a.findViewById(R.id.rl_share_app).performClick();
        // The share sheet is recognised by ll_msg_note inside the newest dialog.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.ll_msg_note));
    }
}

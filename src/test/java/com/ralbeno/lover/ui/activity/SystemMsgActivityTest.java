/*
 * Checks that opening SystemMsgActivity marks system messages read, lists the fixed safety notice
 * ahead of a server notice produced by a feedback post, and sends the pact icon to
 * PalPactActivity.
 */
package com.ralbeno.lover.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.ralbeno.lover.AppTestBase;
import com.ralbeno.lover.R;
import com.ralbeno.lover.utils.SaveUtils;

import org.junit.Test;

/** System messages (the fixed safety notice, then the server's notices; read flag, pact page). */
public class SystemMsgActivityTest extends AppTestBase {

    @Test
    public void systemMessagesShowTheSafetyNoticeThenTheServersMarkThemReadAndOpenThePact() throws Exception {
        String token = signIn("13800005021", "Amy", 2);
        call("POST", "/account/feedback", token, "content", "匹配不到人");
        // The read flag is reset first, so the assertion below can only pass if opening the
        // activity sets it.
        SaveUtils.saveSp("sys_msg_read", false);
        SystemMsgActivity a = start(SystemMsgActivity.class);
        assertEquals(true, SaveUtils.getSp("sys_msg_read", false));
        waitFor(() -> texts(a.findViewById(R.id.rv_system_msg)).contains("意见反馈"));
        // (?s) lets .* cross line breaks, so the pattern only requires the safety notice text to
        // come before the feedback text.
        assertTrue(texts(a.findViewById(R.id.rv_system_msg)).matches("(?s).*安全交友须知.*意见反馈.*"));
        a.findViewById(R.id.iv_tree_hole_appoint).performClick();
        assertEquals(PalPactActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
